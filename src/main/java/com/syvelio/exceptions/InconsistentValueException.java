/*
 * Adds nothing to FanavaException; besides the reflective no-argument constructor, both
 * constructors pass arguments up to be stored and logged.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InconsistentValueException extends FanavaException
{

	private static final long serialVersionUID = -7437704933114373946L;

	public InconsistentValueException(HashMap<String, String> args)
	{
		super(args);
	}

	public InconsistentValueException(String... args)
	{
		super(args);
	}

	public InconsistentValueException() {
		super();
	}
}
