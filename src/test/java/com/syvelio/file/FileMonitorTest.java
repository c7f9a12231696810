/*
 * Exercises the shared file monitor with listeners that push each reported path onto a blocking
 * queue. Each test moves file modification times forward and polls that queue. A poll that returns
 * null within a short wait shows no call came, and a poll that returns within seconds shows one
 * did. The first test covers the singleton, a second registration replacing the first, removal,
 * and the error for a missing file. The second test checks that a listener that throws does not
 * stop another file's change from being reported.
 */
package com.syvelio.file;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileMonitorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void listenerToldOfChangesUntilRemoved() throws Exception {
		File file = folder.newFile("watched.txt");
		LinkedBlockingQueue<String> changes = new LinkedBlockingQueue<String>();
		// The listener is a method reference on the queue, so each notified file name lands in
		// changes for the test thread to poll.
		FileChangeListener listener = changes::add;
		FileMonitor monitor = FileMonitor.getInstance();
		assertSame(monitor, FileMonitor.getInstance());

		monitor.addFileChangeListener(listener, file.getPath(), 20);
		assertNull("no change, no call", changes.poll(200, TimeUnit.MILLISECONDS));
		// A five-second jump keeps the new timestamp distinct from the old one even where the file
		// system stores times coarsely.
		file.setLastModified(file.lastModified() + 5000);
		assertEquals(file.getPath(), changes.poll(5, TimeUnit.SECONDS));

		monitor.addFileChangeListener(listener, file.getPath(), 20);
		file.setLastModified(file.lastModified() + 5000);
		assertEquals(file.getPath(), changes.poll(5, TimeUnit.SECONDS));
		assertNull("a second watch replaces the first", changes.poll(200, TimeUnit.MILLISECONDS));

		monitor.removeFileChangeListener(listener, file.getPath());
		file.setLastModified(file.lastModified() + 5000);
		assertNull(changes.poll(200, TimeUnit.MILLISECONDS));

		assertThrows(FileNotFoundException.class,
				() -> monitor.addFileChangeListener(listener, new File(folder.getRoot(), "none").getPath(), 20));
	}

	@Test
	public void failingListenerDoesNotStopOtherWatches() throws Exception {
		File bad = folder.newFile("bad.txt");
		File good = folder.newFile("good.txt");
		LinkedBlockingQueue<String> changes = new LinkedBlockingQueue<String>();
		FileMonitor.getInstance().addFileChangeListener(name -> {
			throw new IllegalStateException("listener fails");
		}, bad.getPath(), 20);
		FileMonitor.getInstance().addFileChangeListener(changes::add, good.getPath(), 20);
		bad.setLastModified(bad.lastModified() + 5000);
		// The pause lets the failing listener be called and throw before the good file is changed.
		Thread.sleep(200);
		good.setLastModified(good.lastModified() + 5000);
		assertEquals(good.getPath(), changes.poll(5, TimeUnit.SECONDS));
	}
}
