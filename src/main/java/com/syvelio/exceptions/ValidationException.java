/*
 * Checked exception for a rejected value, given as name, value and reason or as one message; its
 * EJB rollback flag rolls back the transaction when it leaves a bean.
 */
package com.syvelio.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class ValidationException extends Exception
{

	private static final long serialVersionUID = 5347657132032756318L;
	String objectName = "";
	String value = "";
	String format = "";
	String msg = "";

	public ValidationException(String name, String value, String reason)
	{
		super();
		this.objectName = name;
		this.value = value;
		this.format = reason;
	}

	public ValidationException(String msg)
	{
		super();
		this.msg = msg;
	}

	public String getObjectName()
	{
		return objectName;
	}

	public String getValue()
	{
		return value;
	}

	public String getReason()
	{
		return format;
	}

	@Override
	public String getMessage()
	{
		// Only an empty msg selects the composed text; a null msg passed in is returned as null.
		if(!"".equals(msg))
			return msg;
		return "Invalid Value: The Object with name " + objectName + " and value " + value + " does not have standard format or value. Fail reason is: " + format;
	}

}
