package com.syvelio.common;

import static org.junit.Assert.*;

import com.syvelio.Output;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

public class CommonUtilsTest {

	public static class Bean {
		public String getName() {
			return "bean";
		}

		public Integer getCount() {
			return null;
		}

		public int size(int ignored) {
			return ignored;
		}
	}

	@Test
	public void base64OfBytesAndObjects() throws Exception {
		assertEquals("AAEC/w==", Base64.encode(new byte[] { 0, 1, 2, -1 }));
		assertArrayEquals(new byte[] { 0, 1, 2, -1 }, Base64.decode("AAEC/w=="));
		byte[] big = new byte[200];
		Arrays.fill(big, (byte) 7);
		String wrapped = Base64.encode(big);
		assertTrue("long text is wrapped in lines", wrapped.contains("\n"));
		assertArrayEquals(big, Base64.decode(wrapped));

		ArrayList<Object> list = new ArrayList<Object>(Arrays.asList("a", 1, new HashMap<String, String>()));
		assertEquals(list, Base64.decodeToObject(Base64.encodeObject(list)));
		assertThrows(RuntimeException.class, () -> Base64.encodeObject(new Object()));
	}

	@Test
	public void beanGettersAsMap() {
		Map<String, Object> map = ClassUtils.getMap(new Bean());
		assertEquals("bean", map.get("name"));
		assertTrue(map.containsKey("count"));
		assertNull(map.get("count"));
		assertEquals(Bean.class, map.get("class"));
		assertEquals(3, map.size());
	}

	@Test
	public void unicodeAndUtf8CharsConvert() throws Exception {
		assertEquals("a\u00c3\u00a9", EncodingUtils.fromUnicodeToUTF8("aé"));
		assertEquals("\u00d8\u00b3\u00e2\u0082\u00ac", EncodingUtils.fromUnicodeToUTF8("س€"));
		assertEquals("aé س€", EncodingUtils.fromUTF8ToUnicode(EncodingUtils.fromUnicodeToUTF8("aé س€")));
		assertEquals("ab", EncodingUtils.fromUTF8ToUnicode("a\u0000b"));
		assertEquals("a\u0000b", EncodingUtils.fromUTF8ToUnicodeOld("a\u0000b"));
		assertEquals("?", EncodingUtils.fromUTF8ToUnicode("\u00f0"));
		assertEquals("\u0000a\u0000b", EncodingUtils.encode("ab", EncodingUtils.UNICODE16BIGENDIAN));
		assertEquals("only the used bytes", new String("سلام".getBytes(StandardCharsets.UTF_8)), EncodingUtils.encode("سلام", "UTF-8"));
		assertTrue(Output.of(() -> EncodingUtils.main(new String[0])).contains("test"));
	}

	@Test
	public void randomIdsAndNationalCards() throws Exception {
		assertTrue(NewUUID.randomUUID().toString().matches("[0-9a-f]{12}"));
		assertTrue(NewUUID.randomUUID(6).matches("[0-9]{6}"));
		assertTrue(NewUUID.randomUUID(40).matches("[0-9]{1,15}"));
		for (int n = 0; n < 20; n++) {
			String card = NewUUID.randomNationalCard();
			assertTrue(card, card.matches("[0-9]{10}"));
			int sum = 0;
			for (int i = 0; i < 9; i++)
				sum += (card.charAt(i) - '0') * (10 - i);
			int remain = sum % 11;
			assertEquals(card, remain < 2 ? remain : 11 - remain, card.charAt(9) - '0');
		}
		assertEquals(8 * 11, Output.of(() -> NewUUID.main(new String[0])).length());
	}

	@Test
	public void serialsByStepOrRandom() throws Exception {
		assertEquals("035", new SerialNumber("010", "0", 3, 25, "Serial").getNext());
		assertEquals("00043", new SerialNumber("42", "0", 5, 1, "Serial").getNext());
		assertEquals("cut to length", "124", new SerialNumber("12345", "0", 3, 1, "Serial").getNext());
		assertNull("overflow", new SerialNumber("999", "0", 3, 1, "Serial").getNext());
		assertNull(new SerialNumber("9a9", "0", 3, 1, "Serial").getNext());
		SerialNumber stepped = new SerialNumber("000000", "", 6, 1, "Serial");
		assertEquals("000001", stepped.getNext());
		assertEquals("000001", stepped.getSerialNo());

		assertTrue(new SerialNumber(8, "0").getNext().matches("[0-9]{8}"));
		assertEquals("000001", Output.of(() -> SerialNumber.main(new String[0])));
	}

	@Test
	public void propertiesFileBesideTheClasses() throws Exception {
		String path = PropFileReader.getFilePath("prop-file-test.properties");
		String classes = new File(PropFileReader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		assertEquals(new File(classes, "prop-file-test.properties").getPath(), new File(path).getPath());
		assertEquals("C:/x/a.properties", PropFileReader.getFilePath("C:/x/a.properties"));

		File file = new File(path);
		Files.write(file.toPath(), "k=v\n".getBytes(StandardCharsets.UTF_8));
		try {
			Properties props = PropFileReader.init("prop-file-test.properties");
			assertEquals("v", props.getProperty("k"));
		} finally {
			file.delete();
		}
		assertNull(PropFileReader.init("prop-file-test.properties"));
	}
}
