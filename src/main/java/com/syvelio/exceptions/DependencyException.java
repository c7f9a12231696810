/*
 * Keeps its own message outside FanavaException's argument list: no constructor passes arguments
 * up, so nothing is logged, and getMessage returns msg rather than the serialized form.
 */
package com.syvelio.exceptions;

public class DependencyException extends FanavaException
{

	private static final long serialVersionUID = 1L;

	public DependencyException() {
		super();
	}

	String msg = "";
	Throwable e = null;

	public DependencyException(String msg, Throwable e)
	{
		super();
		initCause(e);
		this.msg = msg;
		this.e = e;
	}

	public DependencyException(String msg)
	{
		super();
		e = new Exception(msg);
		this.msg = msg;
	}

	@Override
	public String getMessage()
	{
		return msg;
	}
}
