package com.allelor.common;

import com.thoughtworks.xstream.XStream;

/**
 * 空输入不直接抛出异常：fromXML 对空内容返回 null，toXML 对 null 返回空字符串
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
