/*
 * Adds nothing to FanavaException: argument constructors pass strings or a key/value map up to be
 * stored and logged.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class BillIsPaidException extends FanavaException
{
	private static final long serialVersionUID = 23423424343L;
	
	public BillIsPaidException() {
		super();
	}

	public BillIsPaidException(HashMap<String, String> args) {
		super(args);
	}

	public BillIsPaidException(String... args)
	{
		super(args);
	}
}
