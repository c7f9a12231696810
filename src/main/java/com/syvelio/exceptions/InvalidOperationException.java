/*
 * Adds nothing to FanavaException; argument constructors forward strings or a key/value map, which
 * the superclass stores and logs.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InvalidOperationException extends FanavaException
{

	private static final long serialVersionUID = 1305915889665061279L;

	public InvalidOperationException() {
		super();
	}

	public InvalidOperationException(HashMap<String, String> args) {
		super(args);
	}

	public InvalidOperationException(String... args)
	{
		super(args);
	}
}
