/*
 * Builds maps from property name to value by calling an object's public getters through
 * reflection. Any exception stops the scan, and the method returns the entries gathered so far
 * instead of throwing.
 */
package com.syvelio.common;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

public class ClassUtils {
	/**
	 * Walks the public fields, calls the getter named after each one, and keeps only non-null
	 * values. A field with no such getter throws, which ends the scan.
	 */
	@SuppressWarnings("unchecked")
	static HashMap<String, Object> getMap1(Object object) {
		HashMap<String, Object> result = new HashMap();
		try {
			Class c = object.getClass();
			Field[] fields = c.getFields();
			for (Field field:fields) {
				String name = field.getName();
				Method m = c.getMethod(getterName(name));
				if(m != null){
					Object value = m.invoke(object);
					if (value != null) {
						result.put(name,value);
					}
				}
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}
	
	@SuppressWarnings("unchecked")
	public static HashMap<String, Object> getMap(Object object) {
		HashMap<String, Object> result = new HashMap();
		try {
			Class c = object.getClass();
			Method[] methods = c.getMethods();
			for (Method method:methods) {
				// Every public no-argument method starting with get is used, including the
				// inherited getClass, which yields the key "class". Null values are kept.
				if(!method.getName().startsWith("get")) continue;
				if(method.getParameterTypes().length > 0) continue;//only 0 parameters!
				String name = fieldName(method.getName());
				Object value = method.invoke(object);
				result.put(name,value);
			}
			return result;
		} catch (Exception e) {
			return result;
		}
	}

	/**
	 * For example, the field "count" becomes "getCount".
	 */
	private static String getterName(String name) {
		return new StringBuilder()
		.append("get")
		.append(name.substring(0, 1).toUpperCase())
		.append(name.substring(1)).toString();
	}
	
	/**
	 * Reverses getterName, so "getCount" becomes "count". A method named just "get" throws here,
	 * which ends the scan in getMap.
	 */
	private static String fieldName(String getterName) {
		return new StringBuilder()
		.append(getterName.substring(3, 4).toLowerCase())
		.append(getterName.substring(4)).toString();
	}



}
