/*
 * Declares one accessor that returns a database's date format pattern.
 */
package com.syvelio.common;

public interface Database {
	
	public String getDateFormat();
}
