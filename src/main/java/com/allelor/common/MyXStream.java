package com.allelor.common;

import com.thoughtworks.xstream.XStream;

/**
 * Empty input throws nothing: fromXML gives null for blank text, and toXML gives "" for null.
 */
public class MyXStream extends XStream {

	@Override
	public Object fromXML(String xml) {
		if (xml == null || "".equals(xml.trim())) {
			return null;
		}
		return super.fromXML(xml);
	}

	@Override
	public String toXML(Object obj) {
		if (obj == null) {
			return "";
		}
		return super.toXML(obj);
	}
}
