/*
 * Adds nothing to FanavaException and takes arguments only as a key/value map, flattened and
 * logged by the superclass.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InoperativeSystemException extends FanavaException {

	private static final long serialVersionUID = 5791147787453470092L;

	public InoperativeSystemException(){
		super();
	}
	
	public InoperativeSystemException(HashMap<String, String> args) {
		super(args);
	}

}
