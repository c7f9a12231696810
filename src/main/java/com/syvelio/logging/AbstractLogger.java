package com.syvelio.logging;

/**
 * The logger that the library writes its errors to; getLogger gives the one instance in use.
 */
public abstract class AbstractLogger {

	private static final AbstractLogger logger = new JdkLogger();

	public static AbstractLogger getLogger() {
		return logger;
	}

	public abstract void LogError(Throwable throwable);
}
