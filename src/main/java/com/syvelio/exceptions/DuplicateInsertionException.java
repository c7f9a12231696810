/*
 * Adds nothing to FanavaException; the no-argument constructor serves reflective creation in
 * getInstance, the others forward arguments for storage and logging.
 */
package com.syvelio.exceptions;

import java.util.HashMap;

public class DuplicateInsertionException extends FanavaException
{
	private static final long serialVersionUID = -706256951805940684L;
	public DuplicateInsertionException() {
		super();
	}

	public DuplicateInsertionException(HashMap<String, String> args) {
		super(args);
	}

	public DuplicateInsertionException(String... args)
	{
		super(args);
	}
}
