/*
 * Java serialization between an object and its bytes, handed on to commons-lang. Base64 uses it
 * for encodeObject and decodeToObject.
 */
package com.syvelio.common;

import java.io.IOException;
import java.io.Serializable;

public class SerializationUtils {
	/**
	 * The object must be Serializable; anything else throws ClassCastException.
	 */
	public static byte[] object2Bytes(Object object) throws IOException {
		return org.apache.commons.lang.SerializationUtils.serialize((Serializable) object);
	}

	public static Object bytes2Object(byte[] bytes) throws IOException, ClassNotFoundException {
		return org.apache.commons.lang.SerializationUtils.deserialize(bytes);
	}
}
