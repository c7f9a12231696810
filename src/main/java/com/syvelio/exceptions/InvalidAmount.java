/*
 * Adds nothing to FanavaException; its string or map arguments become the serialized text returned
 * by getMessage.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InvalidAmount extends FanavaException {

	private static final long serialVersionUID = 2985924585709981134L;

	public InvalidAmount() {
		super();
	}

	public InvalidAmount(HashMap<String, String> args) {
		super(args);
	}

	public InvalidAmount(String... args) {
		super(args);
	}

}
