/*
 * Converts bytes and serializable objects to and from Base64 text. The object methods run
 * SerializationUtils between an object and its bytes, then do the byte-level encode or decode.
 */
package com.syvelio.common;

import java.io.IOException;

public class Base64 {
	public static String encode(byte[] byteArray){
		return java.util.Base64.getMimeEncoder().encodeToString(byteArray);
	}
	public static byte[] decode(String encodedObject) throws IOException{
		return java.util.Base64.getMimeDecoder().decode(encodedObject);
	}
	
	public static String encodeObject(Object object) throws IOException{
		byte[] byteArr = SerializationUtils.object2Bytes(object); 
		return Base64.encode(byteArr); 
		
	}
	
	/**
	 * The input must be text produced by encodeObject.
	 */
	public static Object decodeToObject(String encodedObject) throws IOException, ClassNotFoundException{
		byte[] objBytes = Base64.decode(encodedObject);
		return SerializationUtils.bytes2Object(objBytes);
	}
}
