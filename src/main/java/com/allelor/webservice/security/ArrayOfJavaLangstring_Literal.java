/*
 * Wraps a String array in a serializable bean that is read and written through one getter and
 * setter.
 */
package com.allelor.webservice.security;

import java.io.Serializable;

public class ArrayOfJavaLangstring_Literal implements Serializable {
	private String javaLangstring[];

	public String[] getJavaLangstring() {
		return javaLangstring;
	}

	public void setJavaLangstring(String[] javaLangstring) {
		// Stores the caller's array reference as given, including null.
		this.javaLangstring = javaLangstring;
	}
}
