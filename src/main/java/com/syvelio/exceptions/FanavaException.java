/*
 * Carries exception state as string arguments that round-trip through text: toString and
 * getMessage write "className,arg1,...", and getInstance rebuilds an instance from it through the
 * no-argument constructor and setArgs, which getFanavaException uses to recover one from a cause
 * chain or message.
 */
package com.syvelio.exceptions;

import com.syvelio.logging.AbstractLogger;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * General application exception. The argument-taking constructors record the exception through the system logger.
 */
public class FanavaException extends RuntimeException
{
	String[] args;

	protected final static long serialVersionUID = -1046561501544002432L;

	public FanavaException() {
		super();
	}

	/**
	 * Any failure, such as an unknown class or one that is not a FanavaException, prints the trace
	 * and yields null.
	 */
	public static FanavaException getInstance(String excpetionStr)
	{
		if(excpetionStr == null)
			return null;
		String args[] = excpetionStr.split(",");
		try
		{
			if(args != null && args.length > 0)
			{
				FanavaException exp = (FanavaException) Class.forName(args[0]).newInstance();
				exp.setArgs(args);
				return exp;
			}
			return null;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	public void addArg(String arg)
	{
		// Null or empty is ignored; each append copies into a one-longer array.
		if(arg == null || arg.equals(""))
			return;
		if(args == null)
			args = new String[0];
		String[] tempargs = new String[args.length + 1];
		for(int i = 0; i < args.length; i++)
		{
			tempargs[i] = args[i];
		}
		tempargs[args.length] = arg;
		args = tempargs;
	}

	public void setArgs(String args)
	{
		if(args == null || args.equals(""))
			return;
		String[] tempargs = args.split(",");
		setArgs(tempargs);
	}

	/**
	 * Takes the arguments in the form "className, arg1, arg2, ..."; the first element is skipped.
	 */
	public void setArgs(String[] args)
	{
		// For ["X", "a", "b"] args becomes ["a", "b"]; fewer than two elements change nothing.
		if(args == null || args.length < 2)
			return;
		this.args = new String[args.length - 1];
		for(int i = 0; i < this.args.length; i++)
		{
			this.args[i] = args[i + 1];
		}
	}

	public FanavaException(String... args)
	{
		this.args = args;
		AbstractLogger.getLogger().LogError(this);
	}

	public FanavaException(HashMap<String, String> args)
	{
		if(args == null)
			args = new HashMap<>();
		// Alternates keys and values, e.g. {id=7} gives ["id", "7"], in the map's key order.
		this.args = new String[args.size() * 2];
		ArrayList<String> keySet = new ArrayList<String>(args.keySet());
		for(int i = 0; i < args.size(); i++)
		{
			this.args[2 * i] = keySet.get(i);
			this.args[2 * i + 1] = args.get(keySet.get(i));
		}
		AbstractLogger.getLogger().LogError(this);
	}

	@Override
	public String toString()
	{
		String str = getClass().getName();
		if(args != null && args.length != 0)
		{
			str += ",";
			for(Object arg : args)
			{
				str += arg + ",";
			}
			// Drops the trailing comma: InvalidAmount with ["id", "7"] gives
			// "com.syvelio.exceptions.InvalidAmount,id,7".
			str = str.substring(0, str.length() - 1);
		}
		return str;
	}

	public static Throwable getFanavaException(Class pClass, Exception ex)
	{
		
		String prefix;
		String msg;
		String causeStr;
		
		System.out.println("->" + pClass.getSimpleName());	
		Throwable cause = ex;
		
		// Each pass checks the current throwable, then steps up to four causes deeper, so a
		// FanavaException within 28 levels of ex is returned.
		for(int j=0;j<8;j++) {
			// Walk down the cause chain looking for a FanavaException
			if(cause instanceof FanavaException)
				return cause;
			
			for(int i=0; i < 4 && !(cause instanceof FanavaException) && cause.getCause() != null;i++) {
				cause = cause.getCause();
			}
		}
		

		// Otherwise the message is read at most three causes below ex.
		cause = ex;
		
		for(int i=0; i < 3 && cause.getCause() != null;i++) {
			// Descend at most three levels into the cause chain
			cause  = cause.getCause();
		}
		
		
		// Rebuild the exception from its serialized form embedded in the message
		prefix = FanavaException.class.getPackage().getName();
		msg = cause.getMessage();
		causeStr = null;
		if(msg != null && msg.indexOf(prefix) != -1)
		{
			// Takes text from the package name to the next CRLF or the end, e.g.
			// "...com.syvelio.exceptions.InvalidAmount,id,7\r\n..." yields that exception with
			// ["id", "7"].
			int endpoint = msg.indexOf("\r\n", msg.indexOf(prefix));
			if(endpoint == -1)
				endpoint = msg.length();
			causeStr = msg.substring(msg.indexOf(prefix), endpoint);
		}
		cause = null;
		if(causeStr != null)
			cause = FanavaException.getInstance(causeStr);
		if(cause != null)
			return cause;
		// With nothing parsed, ex is printed and returned.
		ex.printStackTrace();
		return ex;
	}

	
	@Override
	public String getMessage() {
		return this.toString();
	}

}
