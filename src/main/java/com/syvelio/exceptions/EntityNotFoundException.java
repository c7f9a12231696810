/*
 * Checked lookup-failure exception; its EJB rollback flag makes the container roll back the
 * transaction when it leaves a bean.
 */
package com.syvelio.exceptions;

import javax.ejb.ApplicationException;

@ApplicationException(rollback = true)
public class EntityNotFoundException extends Exception
{

	private static final long serialVersionUID = 1L;

	public EntityNotFoundException() {
		super();
	}

	String entityName = "";
	String message = "";
	String id = "";

	public EntityNotFoundException(String entityName, String entityId)
	{
		super();
		this.entityName = entityName;
		this.id = entityId;
	}

	public EntityNotFoundException(String message)
	{
		super();
		this.message = message;
	}

	@Override
	public String getMessage()
	{
		// A non-empty message wins; for ("Account", "7") the result is "Can't Find Entity of type
		// 'Account' and id '7'".
		if(message != null && !message.equals(""))
			return message;
		return "Can't Find Entity of type '" + entityName + "' and id '" + id + "'";
	}
}
