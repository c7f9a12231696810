/*
 * Tests the file-backed Registry on temporary folders: typed reads from properties and XML files,
 * the rules for a root directory, writes that reach the disk, a configuration passed in, watched
 * files that reload and notify observers, the classpath mode that refuses writes, and env, envpath
 * and ref lookups inside values. Each test makes its own subfolder, because a second Registry on
 * the same root is refused.
 */
package com.syvelio.cfg.apachecommonconfig;

import static org.junit.Assert.*;

import java.io.File;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RegistryTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Creates any missing parent folders first, so nested names can be written, and returns the
	 * file so a test can later change or delete it.
	 */
	private File write(File root, String name, String text) throws Exception {
		File file = new File(root, name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return file;
	}

	@Test
	public void typedReadsFromPropertiesAndXml() throws Exception {
		File root = folder.newFolder("read");
		// Holds one input for each typed getter; the comma in s must come back as part of a single
		// string.
		write(root, "a.properties", "s=text, with comma\nsh=7\ni=42\nb=true\nl=9000000000\nf=1.5\nd=2.25\n"
				+ "c=xyz\nbi=123456789012345678901234567890\nbd=1.125\np=sub/file.txt\nabs=/opt/x\n");
		// An XML file in the java.util.Properties format is read through the same getters.
		write(root, "b.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<!DOCTYPE properties SYSTEM \"http://java.sun.com/dtd/properties.dtd\">\n"
				+ "<properties><entry key=\"k\">from xml</entry></properties>\n");
		Registry reg = new Registry(root.getPath(), null);

		assertEquals("text, with comma", reg.getString("/a.properties", "s"));
		assertEquals(Short.valueOf((short) 7), reg.getShort("/a.properties", "sh"));
		assertEquals(Integer.valueOf(42), reg.getInteger("/a.properties", "i"));
		assertEquals(Boolean.TRUE, reg.getBoolean("/a.properties", "b"));
		assertEquals(Long.valueOf(9000000000L), reg.getLong("/a.properties", "l"));
		assertEquals(Float.valueOf(1.5f), reg.getFloat("/a.properties", "f"));
		assertEquals(Double.valueOf(2.25), reg.getDouble("/a.properties", "d"));
		assertEquals(Character.valueOf('x'), reg.getCharacter("/a.properties", "c"));
		assertEquals(new BigInteger("123456789012345678901234567890"), reg.getBigInteger("/a.properties", "bi"));
		assertEquals(new BigDecimal("1.125"), reg.getBigDecimal("/a.properties", "bd"));
		// Both paths come back under the root, so the leading slash in abs does not make it
		// absolute.
		assertEquals(root.getPath() + "/sub/file.txt", reg.getPath("/a.properties", "p"));
		assertEquals(root.getPath() + "/opt/x", reg.getPath("/a.properties", "abs"));
		assertEquals("42", reg.getProperty("/a.properties", "i"));
		assertEquals(new HashSet<String>(Arrays.asList("s", "sh", "i", "b", "l", "f", "d", "c", "bi", "bd", "p", "abs")),
				reg.keySet("/a.properties"));
		// An absent key or an absent file reads as null rather than throwing.
		assertNull(reg.getInteger("/a.properties", "missing"));
		assertNull(reg.getString("/none.properties", "s"));
		assertEquals("from xml", reg.getString("/b.xml", "k"));
		// bad.xml is written after the Registry is made and cut off mid-element, so its first read
		// has to fail.
		write(root, "bad.xml", "<properties><entry key=\"k\">cut");
		assertThrows("a file that fails to load is not read as empty", RuntimeException.class, () -> reg.getString("/bad.xml", "k"));
		// getRegistry finds the instance made above by its root path.
		assertSame(reg, Registry.getRegistry(root.getPath()));
	}

	@Test
	public void rootIsCheckedAndUnique() throws Exception {
		File root = folder.newFolder("unique");
		new Registry(root.getPath(), null);
		// The first Registry holds this root, so a second one on the same path is refused, and so
		// is the same path with a trailing slash.
		assertThrows(IllegalArgumentException.class, () -> new Registry(root.getPath(), null));
		assertThrows(RuntimeException.class, () -> new Registry(root.getPath() + "/", null));
		// Neither a folder that does not exist nor a plain file can serve as a root.
		assertThrows(RuntimeException.class, () -> new Registry(new File(root, "missing").getPath(), null));
		File file = write(root, "plain.txt", "x");
		assertThrows(RuntimeException.class, () -> new Registry(file.getPath(), null));
	}

	@Test
	public void writesGoBackToDisk() throws Exception {
		File root = folder.newFolder("write");
		Registry reg = new Registry(root.getPath(), null);
		File file = new File(root, "sub/deep/new.properties");

		// createProperties makes the missing parent folders and the file, and it returns null when
		// the file already exists.
		assertNotNull(reg.createProperties("/sub/deep/new.properties"));
		assertTrue(file.exists());
		assertNull("an existing file is left alone", reg.createProperties("/sub/deep/new.properties"));

		// Each comment string becomes a "# " line above the entry, and the null one leaves no
		// line, as the check below expects.
		reg.createProperty("/sub/deep/new.properties", "k", "v1", "first line", null, "third line");
		reg.createProperty("/sub/deep/new.properties", "other", "o");
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("# first line\n# third line\nk = v1"));
		assertTrue(text, text.contains("other = o"));

		// The update must show both in a later read and in the text of the file.
		reg.updateProperty("/sub/deep/new.properties", "k", "v2");
		assertEquals("v2", reg.getString("/sub/deep/new.properties", "k"));
		assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("k = v2"));

		reg.deleteProperty("/sub/deep/new.properties", "other");
		assertFalse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("other"));
		assertNull(reg.getString("/sub/deep/new.properties", "other"));
		// Putting a folder where the file was makes the next save fail, and the test expects that
		// failure as an exception.
		file.delete();
		file.mkdir();
		assertThrows("a failed save is not taken as done", RuntimeException.class, () -> reg.updateProperty("/sub/deep/new.properties", "k", "v3"));

		// Deleting the last file also removes the emptied sub and deep folders but keeps the root,
		// and reads then give null.
		assertNotNull(reg.deleteProperties("/sub/deep/new.properties"));
		assertFalse(file.exists());
		assertFalse("empty folders are removed up to the root", new File(root, "sub").exists());
		assertTrue(root.exists());
		assertNull(reg.getString("/sub/deep/new.properties", "k"));
	}

	@Test
	public void passedConfigReadsLikeOwnConfig() throws Exception {
		File root = folder.newFolder("passed");
		write(root, "a.properties", "k=passed\n");
		File cfgFile = write(folder.getRoot(), "cfg.xml",
				"<registry-config><monitor><properties>/a.properties</properties></monitor></registry-config>");
		RegistryConfig cfg = new RegistryConfig();
		cfg.initWithXML(cfgFile.getPath());
		assertTrue(cfg.isInit());

		// A config loaded from an XML file outside the root is used as it is: the registry keeps
		// that same object and watches only the files listed under monitor.
		Registry reg = new Registry(root.getPath(), cfg);
		assertSame(cfg, reg.getCfg());
		assertEquals("passed", reg.getString("/a.properties", "k"));
		assertTrue(reg.hasWatchOnFile("/a.properties"));
		assertFalse(reg.hasWatchOnFile("/b.properties"));
	}

	@Test
	public void watchedFileIsReloadedAndObserversTold() throws Exception {
		File root = folder.newFolder("watch");
		// The default config file in the root sets a 50 ms scan rate and watches only
		// Fees.properties.
		write(root, Registry.DEF_CFG_FILE_NAME, "<registry-config><scan-rate-millis>50</scan-rate-millis>"
				+ "<monitor><properties>/Fees.properties</properties></monitor></registry-config>");
		File file = write(root, "Fees.properties", "k=1\n");
		write(root, "u.properties", "k=1\n");
		Registry reg = new Registry(root.getPath(), null);
		assertTrue(reg.hasWatchOnFile("/Fees.properties"));
		assertEquals(50, reg.getCfg().getScanRate());
		assertEquals("1", reg.getString("/Fees.properties", "k"));
		// Observers can be added only to a watched file; u.properties is not watched, so adding
		// one throws.
		assertThrows(RuntimeException.class, () -> reg.addObserver("/u.properties", (o, arg) -> { }));

		CountDownLatch told = new CountDownLatch(1);
		Object[] seen = new Object[1];
		reg.addObserver("/Fees.properties", (o, arg) -> {
			seen[0] = arg;
			told.countDown();
		});
		// The rewrite may keep the same last-modified time as the first write, so the time is
		// moved 2 seconds ahead to make the change visible to the last-modified check.
		Files.write(file.toPath(), "k=2\n".getBytes(StandardCharsets.UTF_8));
		file.setLastModified(System.currentTimeMillis() + 2000);
		assertTrue(told.await(10, TimeUnit.SECONDS));
		// The observer receives the file name relative to the root, and the next read returns the
		// reloaded value.
		assertEquals("/Fees.properties", seen[0]);
		assertEquals("2", reg.getString("/Fees.properties", "k"));
	}

	@Test
	public void classpathRegistryReadsAndRefusesWrites() {
		// A null root makes the registry read from the classpath, where jar.properties is expected
		// to hold colour=green.
		Registry reg = new Registry(null, null);
		assertEquals(Registry.Mode.JarFile, reg.getMode());
		assertEquals("green", reg.getString("/jar.properties", "colour"));
		assertFalse(reg.hasWatchOnFile("/jar.properties"));
		// In this mode every write, every create or delete of a file and every observer
		// registration throws.
		assertThrows(RuntimeException.class, () -> reg.createProperty("/jar.properties", "k", "v"));
		assertThrows(RuntimeException.class, () -> reg.updateProperty("/jar.properties", "k", "v"));
		assertThrows(RuntimeException.class, () -> reg.deleteProperty("/jar.properties", "k"));
		assertThrows(RuntimeException.class, () -> reg.createProperties("/x.properties"));
		assertThrows(RuntimeException.class, () -> reg.deleteProperties("/jar.properties"));
		assertThrows(RuntimeException.class, () -> reg.addObserver("/jar.properties", (o, arg) -> { }));

		// The two-part reference names the classpath registry.
		assertEquals("green", new RefLookup().lookup("file=/jar.properties#key=colour"));
	}

	@Test
	public void lookupsResolveEnvironmentAndReferences() throws Exception {
		File other = folder.newFolder("other");
		write(other, "o.properties", "shared=from other\n");
		// Made first so that the ref lookup in l.properties can reach this registry through its
		// root path.
		new Registry(other.getPath(), null);
		File root = folder.newFolder("lookups");
		// Values use ${prefix:...} lookups. env reads an environment variable, envpath reads a
		// path from one, and ref reads a key from another registry, with root, file and key
		// separated by #.
		write(root, "l.properties", "e=${env:SYVELIO_TEST_VAR}\np=${envpath:SYVELIO_TEST_PATH}\n"
				+ "r=${ref:root=" + other.getPath() + "#file=/o.properties#key=shared}\n"
				+ "u=${env:SYVELIO_UNDEFINED_VARIABLE}\n");
		Registry reg = new Registry(root.getPath(), null);

		// The run needs SYVELIO_TEST_VAR set to from-env, and SYVELIO_TEST_PATH must give
		// C:/data/cfg through envpath.
		assertEquals("from-env", reg.getString("/l.properties", "e"));
		assertEquals("C:/data/cfg", reg.getString("/l.properties", "p"));
		assertEquals("from other", reg.getString("/l.properties", "r"));
		// An undefined variable makes the read throw instead of leaving the placeholder in the
		// value.
		assertThrows(RuntimeException.class, () -> reg.getString("/l.properties", "u"));

		RefLookup ref = new RefLookup();
		// ref throws for a single part, an unknown root, an absent key and an absent file.
		assertThrows(RuntimeException.class, () -> ref.lookup("just-one-part"));
		assertThrows(RuntimeException.class, () -> ref.lookup("root=/nowhere#file=/o.properties#key=shared"));
		assertThrows(RuntimeException.class, () -> ref.lookup("root=" + other.getPath() + "#file=/o.properties#key=none"));
		assertThrows(RuntimeException.class, () -> ref.lookup("root=" + other.getPath() + "#file=/none.properties#key=k"));
	}
}
