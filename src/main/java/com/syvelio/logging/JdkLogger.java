package com.syvelio.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Writes errors through java.util.logging, under this package's name.
 */
class JdkLogger extends AbstractLogger {

	private static final Logger log = Logger.getLogger(AbstractLogger.class.getPackage().getName());

	@Override
	public void LogError(Throwable throwable) {
		log.log(Level.SEVERE, throwable.toString(), throwable);
	}
}
