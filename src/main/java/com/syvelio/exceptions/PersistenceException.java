/*
 * Adds nothing to FanavaException; only a key/value map carries arguments, which the superclass
 * flattens and logs.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class PersistenceException extends FanavaException {


	private static final long serialVersionUID = -5870649376019227307L;

	
	public PersistenceException() {
		super();
	}	

	public PersistenceException(HashMap<String, String> args) {
		super(args);
	}
}
