/*
 * Checks SerialGenerator against an in-memory HSQLDB database built from serial-schema.sql.
 * Serials are requested by Connection and by JNDI name. Each key's sequence carries on across
 * calls and across both ways of connecting, because they share one database.
 */
package com.syvelio.common;

import static org.junit.Assert.*;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Scanner;

import javax.naming.InitialContext;

import org.hsqldb.jdbc.JDBCDataSource;
import org.junit.BeforeClass;
import org.junit.Test;

public class SerialGeneratorTest {

	/**
	 * A named in-memory database lives on across connections in the same JVM, so every test here
	 * sees the same tables and counters.
	 */
	private static final String URL = "jdbc:hsqldb:mem:serials";

	@BeforeClass
	public static void createSchema() throws Exception {
		// The script is read whole, split into statements on lines holding only "/", and each line
		// starting with "--" is blanked before running.
		try (InputStream in = SerialGenerator.class.getResourceAsStream("serial-schema.sql");
				Connection conn = DriverManager.getConnection(URL, "SA", "");
				Statement st = conn.createStatement()) {
			String script = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
			for (String statement : script.split("\n/\n"))
				st.execute(statement.replaceAll("(?m)^--.*$", ""));
		}
	}

	@Test
	public void nextSerialByConnectionAndByDataSourceName() throws Exception {
		SerialGenerator generator = SerialGenerator.getInstance();
		assertSame(generator, SerialGenerator.getInstance());
		// The first call for a key returns the given start value, "100". Later calls add one,
		// whatever start value is passed.
		assertEquals("100", generator.GenerateSerial(DriverManager.getConnection(URL, "SA", ""), "BILL", "100"));
		assertEquals("101", generator.GenerateSerial(DriverManager.getConnection(URL, "SA", ""), "BILL", "100"));
		assertEquals("7", generator.GenerateSerial(DriverManager.getConnection(URL, "SA", ""), "CARD", "7"));

		JDBCDataSource dataSource = new JDBCDataSource();
		dataSource.setUrl(URL);
		dataSource.setUser("SA");
		// Binding the data source needs a JNDI naming provider to be available to the test.
		new InitialContext().rebind("jdbc/serials", dataSource);
		// The data source points at the same database, so BILL carries on from 101 to 102.
		assertEquals("102", generator.GenerateSerial("jdbc/serials", "BILL", "100"));
		assertEquals("8", generator.GenerateSerial("jdbc/serials", "CARD", "7"));
	}

	@Test
	public void failuresGiveNull() throws Exception {
		// A non-numeric start value gives null instead of an exception.
		assertNull(SerialGenerator.getInstance().GenerateSerial(DriverManager.getConnection(URL, "SA", ""), "BAD", "x"));
		// A name with no binding also gives null.
		assertNull(SerialGenerator.getInstance().GenerateSerial("jdbc/none", "BILL", "1"));
	}
}
