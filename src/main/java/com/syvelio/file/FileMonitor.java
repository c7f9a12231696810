package com.syvelio.file;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches files on one daemon timer. Each watch compares the file's last-modified time every
 * period and tells its listener when it changes, with the file name it was registered under.
 */
public class FileMonitor {

	private static final FileMonitor instance = new FileMonitor();

	private final Timer timer = new Timer("FileMonitor", true);

	/**
	 * Keyed by listener and file name; a listener is matched by identity.
	 */
	private final Map<List<Object>, TimerTask> watches = new HashMap<List<Object>, TimerTask>();

	private FileMonitor() {
	}

	public static FileMonitor getInstance() {
		return instance;
	}

	/**
	 * A second watch of the same listener on the same file replaces the first.
	 */
	public synchronized void addFileChangeListener(FileChangeListener listener, String fileName, long periodMillis)
			throws FileNotFoundException {
		File file = new File(fileName);
		if (!file.exists())
			throw new FileNotFoundException("Cannot watch a missing file: " + fileName);
		removeFileChangeListener(listener, fileName);
		TimerTask watch = new FileWatch(listener, fileName, file);
		watches.put(Arrays.<Object>asList(listener, fileName), watch);
		timer.schedule(watch, periodMillis, periodMillis);
	}

	public synchronized void removeFileChangeListener(FileChangeListener listener, String fileName) {
		TimerTask watch = watches.remove(Arrays.<Object>asList(listener, fileName));
		if (watch != null)
			watch.cancel();
	}

	private static class FileWatch extends TimerTask {
		private final FileChangeListener listener;
		private final String fileName;
		private final File file;
		private long lastModified;

		FileWatch(FileChangeListener listener, String fileName, File file) {
			this.listener = listener;
			this.fileName = fileName;
			this.file = file;
			this.lastModified = file.lastModified();
		}

		@Override
		public void run() {
			long modified = file.lastModified();
			if (modified == lastModified)
				return;
			lastModified = modified;
			// A failing listener must not end the timer that every other watch runs on.
			try {
				listener.fileChanged(fileName);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}
	}
}
