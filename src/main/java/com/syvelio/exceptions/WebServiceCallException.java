package com.syvelio.exceptions;

import java.util.HashMap;

import javax.ejb.ApplicationException;

/**
 * Failure of a web-service call, carrying a message, an optional cause and a detail message.
 */
@ApplicationException(rollback = true)
public class WebServiceCallException extends FanavaException
{

	private static final long serialVersionUID = -6577889720791335820L;

	public WebServiceCallException() {
		super();
	}

	Throwable e = null;
	String msg = "";
	String detailMsg = "";

	public WebServiceCallException(HashMap<String, String> args) {
		super(args);
	}

	/**
	 * @return the detailMsg
	 */
	public String getDetailMsg()
	{
		return detailMsg;
	}

	/**
	 * @param detailMsg
	 *            the detailMsg to set
	 */
	public void setDetailMsg(String detailMsg)
	{
		this.detailMsg = detailMsg;
	}

	/**
	 * These constructors call super() and do not log. The cause is held locally and returned by
	 * getCause.
	 */
	public WebServiceCallException(String message, Throwable e)
	{
		super();
		this.e = e;
		this.msg = message;
	}

	public WebServiceCallException(String message, String detailMsg)
	{
		super();
		this.msg = message;
		this.detailMsg = detailMsg;
	}

	public WebServiceCallException(Throwable e)
	{
		super();
		this.e = e;
	}

	/**
	 * Without a separate cause, a plain Exception carrying the same message is stored as the
	 * cause.
	 */
	public WebServiceCallException(String mesage)
	{
		super();
		this.msg = mesage;
		this.e = new Exception(msg);
	}

	/**
	 * Returns only the cause stored here. It is null when none was given.
	 */
	@Override
	public Throwable getCause()
	{
		return e;
	}

	/**
	 * An empty message falls back to the cause's message, or without a cause to the serialized
	 * arguments. Otherwise the stored message is returned.
	 */
	@Override
	public String getMessage()
	{
		if("".equals(msg) && e != null)
			return e.getMessage();
		return msg == null || "".equals(msg) ? super.getMessage() : msg;
	}

}
