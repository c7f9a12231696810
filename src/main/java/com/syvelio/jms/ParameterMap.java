/*
 * A HashMap from names to values with typed reads. An absent key or a null value gives the
 * default, and a value of another type throws ClassCastException.
 */
package com.syvelio.jms;

import java.util.HashMap;

/**
 * The provider's parameter map with typed reads; an absent or null value gives the default.
 */
public class ParameterMap extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;

	public void putObject(String key, Object value) {
		put(key, value);
	}

	public Object getObject(String key) {
		return get(key);
	}

	public String getString(String key) {
		Object value = get(key);
		return value == null ? null : value.toString();
	}

	public boolean getBoolean(String key, boolean defaultValue) {
		Object value = get(key);
		// Only a Boolean passes the cast; the String "true" throws ClassCastException.
		return value == null ? defaultValue : (Boolean) value;
	}

	public int getInt(String key, int defaultValue) {
		return getInteger(key, defaultValue);
	}

	public Integer getInteger(String key, Integer defaultValue) {
		Object value = get(key);
		// Any Number is narrowed with intValue, so a Long of 5000000000 reads as 705032704.
		return value == null ? defaultValue : Integer.valueOf(((Number) value).intValue());
	}

	public Long getLong(String key, Long defaultValue) {
		Object value = get(key);
		return value == null ? defaultValue : Long.valueOf(((Number) value).longValue());
	}
}
