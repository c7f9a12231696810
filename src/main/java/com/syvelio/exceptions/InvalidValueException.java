/*
 * Adds nothing to FanavaException; the no-argument form skips logging, while string or map
 * arguments are stored and logged.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InvalidValueException extends FanavaException
{

	private static final long serialVersionUID = 9168880256218545960L;

	public InvalidValueException() {
		super();
	}

	public InvalidValueException(HashMap<String, String> args) {
		super(args);
	}

	public InvalidValueException(String... args)
	{
		super(args);
	}
}
