/*
 * Adds nothing to FanavaException; the map and string constructors forward arguments, which the
 * superclass stores and logs on construction.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InternalErrorException extends FanavaException {

	private static final long serialVersionUID = 1L;

	
	public InternalErrorException() {
		super();
	}	

	public InternalErrorException(HashMap<String, String> args) {
		super(args);
	}	
	
	public InternalErrorException(String... args) {
		super(args);
	}
}
