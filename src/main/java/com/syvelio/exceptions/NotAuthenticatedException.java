/*
 * Adds nothing to FanavaException; arguments given as strings or a map are stored, logged and
 * later serialized by toString.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class NotAuthenticatedException extends FanavaException
{
	private static final long serialVersionUID = -706256951805940684L;
	public NotAuthenticatedException() {
		super();
	}

	public NotAuthenticatedException(HashMap<String, String> args) {
		super(args);
	}

	public NotAuthenticatedException(String... args)
	{
		super(args);
	}
}
