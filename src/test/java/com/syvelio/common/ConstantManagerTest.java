/*
 * Checks the shared ConstantManager singleton: typed reads from a properties file under the
 * registry root, defaults for absent keys, switching to a new root, and observers told when a
 * watched file changes. The order of steps matters, because every call works on the same instance
 * and its current root. The later steps depend on the root set by the earlier ones, and the test
 * ends by removing the observer it added.
 */
package com.syvelio.common;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Observer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ConstantManagerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void readsTypedConstantsWithDefaultsAndFollowsNewRootAndObservers() throws Exception {
		ConstantManager cm = ConstantManager.getInstance();
		assertSame(cm, ConstantManager.getInstance());
		// The starting root comes from the environment variable named by REGISTRY_ROOT_PATH_ENV,
		// so this test needs that variable set to a folder holding constants.properties.
		assertEquals(System.getenv(ConstantManager.REGISTRY_ROOT_PATH_ENV), cm.getRegistry().getRootPath());

		// The path is taken relative to the registry root, and the file there must hold exactly
		// the seven keys listed in the keySet check below.
		String p = "/constants.properties";
		assertEquals("syvelio", cm.getString(p, "name"));
		assertEquals(Integer.valueOf(42), cm.getInteger(p, "count"));
		assertEquals(Boolean.TRUE, cm.getBoolean(p, "enabled"));
		assertEquals(Long.valueOf(9000000000L), cm.getLong(p, "big"));
		assertEquals(Float.valueOf(1.5f), cm.getFloat(p, "ratio"));
		assertEquals(Double.valueOf(2.25), cm.getDouble(p, "precise"));
		assertEquals(Character.valueOf('x'), cm.getCharacter(p, "letter"));
		assertEquals(new HashSet<String>(Arrays.asList("name", "count", "enabled", "big", "ratio", "precise", "letter")),
				cm.keySet(p));

		assertEquals("syvelio", cm.getString(p, "name", "def"));
		assertEquals("def", cm.getString(p, "none", "def"));
		assertEquals(Integer.valueOf(5), cm.getInteger(p, "none", 5));
		assertEquals(Boolean.FALSE, cm.getBoolean(p, "none", false));
		assertEquals(Long.valueOf(6), cm.getLong(p, "none", 6L));
		assertEquals(Float.valueOf(7f), cm.getFloat(p, "none", 7f));
		assertEquals(Double.valueOf(8d), cm.getDouble(p, "none", 8d));
		assertEquals(Character.valueOf('z'), cm.getCharacter(p, "none", 'z'));
		// A default is used only when the key is absent: "count" exists, so 42 is returned rather
		// than 5.
		assertEquals(Integer.valueOf(42), cm.getInteger(p, "count", 5));

		File root = folder.newFolder("newroot");
		Files.write(new File(root, "constants.properties").toPath(), "name=moved\n".getBytes(StandardCharsets.UTF_8));
		cm.setRootPath(root.getPath());
		assertEquals(root.getPath(), cm.getRegistry().getRootPath());
		assertEquals("moved", cm.getString(p, "name"));
		// The new file has only "name", so "count" gives null. Values come from the new root alone
		// and are not merged with the old file.
		assertNull(cm.getInteger(p, "count"));

		// Observers are added to the registry in use.
		String used = root.getPath();
		// Setting the root already in use is refused with an exception.
		assertThrows(RuntimeException.class, () -> cm.setRootPath(used));
		root = folder.newFolder("observed");
		// The config scans every 50 ms and monitors /o.properties, which is what makes
		// hasWatchOnFile true after the root switch.
		Files.write(new File(root, "registry-config.xml").toPath(), ("<registry-config><scan-rate-millis>50</scan-rate-millis>"
				+ "<monitor><properties>/o.properties</properties></monitor></registry-config>").getBytes(StandardCharsets.UTF_8));
		File file = new File(root, "o.properties");
		Files.write(file.toPath(), "k=1\n".getBytes(StandardCharsets.UTF_8));
		cm.setRootPath(root.getPath());
		assertTrue(cm.hasWatchOnFile("/o.properties"));
		assertEquals("1", cm.getString("/o.properties", "k"));

		CountDownLatch told = new CountDownLatch(1);
		Observer observer = (o, arg) -> told.countDown();
		cm.addObserver("/o.properties", observer);
		Files.write(file.toPath(), "k=2\n".getBytes(StandardCharsets.UTF_8));
		// Pushing the modified time two seconds ahead gives the scan a newer time than the first
		// write, even on file systems with coarse timestamps.
		file.setLastModified(System.currentTimeMillis() + 2000);
		// Waits up to ten seconds for the scan to notice the change and notify the observer.
		assertTrue(told.await(10, TimeUnit.SECONDS));
		assertEquals("2", cm.getString("/o.properties", "k"));
		cm.deleteObserver("/o.properties", observer);
	}
}
