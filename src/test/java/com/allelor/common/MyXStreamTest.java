/*
 * Checks that MyXStream turns a bean into XML and back, and how it treats empty, blank and null
 * input.
 */
package com.allelor.common;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;

public class MyXStreamTest {

	public static class Bean {
		String name = "x";
		int[] values = { 1, 2 };
	}

	@Test
	public void objectsToXmlAndBackWithEmptyInput() {
		MyXStream xstream = new MyXStream();
		Bean bean = new Bean();
		bean.name = "changed";
		String xml = xstream.toXML(bean);
		assertTrue(xml, xml.contains("<name>changed</name>"));
		Bean back = (Bean) xstream.fromXML(xml);
		assertEquals("changed", back.name);
		// The values field is never changed, so the round trip has to carry the field's initial
		// array.
		assertTrue(Arrays.equals(new int[] { 1, 2 }, back.values));

		// Empty text, whitespace-only text and null each read back as null, and toXML of null
		// gives the empty string.
		assertNull(xstream.fromXML(""));
		assertNull(xstream.fromXML("  \n"));
		assertNull(xstream.fromXML((String) null));
		assertEquals("", xstream.toXML(null));
	}
}
