/*
 * Adds nothing to FanavaException; string or map arguments are forwarded, and getMessage yields
 * the class name followed by them.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class NoSuchValueException extends FanavaException {

	private static final long serialVersionUID = -9045845262463578444L;

	public NoSuchValueException(String... args) {
		super(args);
	}

	public NoSuchValueException(){
		super();
	}

	public NoSuchValueException(HashMap<String, String> args) {
		super(args);
	}


}
