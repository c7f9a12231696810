/*
 * Adds nothing to FanavaException; constructing with strings or a map logs the exception
 * immediately, before any throw.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class InvalidAccountException extends FanavaException
{

	private static final long serialVersionUID = 8361549947588368073L;

	public InvalidAccountException()
	{
		super();
	}

	public InvalidAccountException(HashMap<String, String> args)
	{
		super(args);
	}

	public InvalidAccountException(String... args)
	{
		super(args);
	}
}
