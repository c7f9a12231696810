/*
 * Gives JDBC connections from data sources bound in the naming service.
 */
package com.syvelio.common;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.sql.DataSource;

public class DataUtils {
	/**
	 * Looks the DataSource up under the JNDI name in a new InitialContext; on any failure the error
	 * is printed and null is returned.
	 */
	public static Connection getConnection(String datasource) {
		try {
			DataSource dataSource = (DataSource) new InitialContext().lookup(datasource);
			return dataSource.getConnection();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
