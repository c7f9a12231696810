/*
 * Tests report generation from a JasperReports template that is compiled once from a classpath
 * resource and filled from either a bean list or a JDBC result set. checkEveryFormat runs one
 * report per listed format into a byte buffer and requires non-empty output. For the CSV and text
 * formats it also searches the output for the expected row values. Further tests cover a long
 * report whose total page count must reach every page, and a template cache, switched on through
 * registry properties, that must drop its entry once the template file changes.
 */
package com.syvelio.report;

import static org.junit.Assert.*;

import com.syvelio.cfg.RegistryInterface;
import com.syvelio.common.ConstantManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperCompileManager;

import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ReportTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private static final List<String> FORMATS = Arrays.asList(ReportUtils.FORMAT_PDF, ReportUtils.FORMAT_XML,
			ReportUtils.FORMAT_HTML, ReportUtils.FORMAT_XLS, ReportUtils.FORMAT_DOCX, ReportUtils.FORMAT_RTF,
			ReportUtils.FORMAT_XHTML, ReportUtils.FORMAT_ODT, ReportUtils.FORMAT_CSV, ReportUtils.FORMAT_JXL,
			ReportUtils.FORMAT_XML_EMBED, ReportUtils.FORMAT_TEXT);

	private static String template;

	/**
	 * Row bean for the template; the template's name field is filled through getName.
	 */
	public static class Person {
		private final String name;

		public Person(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	@BeforeClass
	public static void compileTemplate() throws Exception {
		File jrxml = new File(ReportTest.class.getResource("/report/people.jrxml").toURI());
		// The compiled template is written next to its source, and every report call below is
		// given this path.
		template = new File(jrxml.getParentFile(), "people.jasper").getPath();
		JasperCompileManager.compileReportToFile(jrxml.getPath(), template);
	}

	private static List<Person> people() {
		return Arrays.asList(new Person("Alice"), new Person("Bob"));
	}

	private interface Run {
		void report(String format, ByteArrayOutputStream out) throws Exception;
	}

	private static void checkEveryFormat(Run run, String... rows) throws Exception {
		for (String format : FORMATS) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			run.report(format, out);
			assertTrue(format, out.size() > 0);
			// Only the CSV and text outputs are searched for row values, because they can be read
			// directly as UTF-8 text.
			if (format.equals(ReportUtils.FORMAT_CSV) || format.equals(ReportUtils.FORMAT_TEXT)) {
				for (String row : rows)
					assertTrue(out.toString("UTF-8"), out.toString("UTF-8").contains(row));
			}
		}
	}

	@Test
	public void beanCollectionInEveryFormat() throws Exception {
		Map<String, Object> parameters = Collections.<String, Object>singletonMap("TITLE", "Staff list");
		checkEveryFormat((format, out) -> ReportUtils.report(people(), template, format, out, parameters),
				"Staff list", "Alice", "Bob");
		// Upper-case PDF is rejected as an unknown format, while lower-case pdf gets past that
		// check and fails on the missing template file.
		assertThrows(IllegalArgumentException.class,
				() -> ReportUtils.report(people(), template, "PDF", new ByteArrayOutputStream()));
		assertThrows(RuntimeException.class,
				() -> ReportUtils.report(people(), template + ".missing", "pdf", new ByteArrayOutputStream()));
	}

	@Test
	public void resultSetInEveryFormat() throws Exception {
		try (Connection conn = DriverManager.getConnection("jdbc:hsqldb:mem:report", "SA", "");
				Statement st = conn.createStatement()) {
			st.execute("CREATE TABLE PEOPLE (NAME VARCHAR(20))");
			st.execute("INSERT INTO PEOPLE VALUES ('Carol'), ('Dave')");
			checkEveryFormat((format, out) -> {
				// The column is aliased in quotes to lower-case name, which matches the bean
				// property the same template reads; HSQLDB would upper-case an unquoted alias.
				try (ResultSet rs = st.executeQuery("SELECT NAME AS \"name\" FROM PEOPLE ORDER BY NAME")) {
					ReportUtils.report(rs, template, format, out);
				}
			}, "Carol", "Dave");
		}
	}

	@Test
	public void delayedTotalsReachPagesSwappedOut() throws Exception {
		File jrxml = new File(ReportTest.class.getResource("/report/pages.jrxml").toURI());
		String pages = new File(jrxml.getParentFile(), "pages.jasper").getPath();
		JasperCompileManager.compileReportToFile(jrxml.getPath(), pages);
		Person[] rows = new Person[1100];
		Arrays.fill(rows, new Person("p"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ReportUtils.report(Arrays.asList(rows), pages, ReportUtils.FORMAT_CSV, out);
		// Each page prints one row value and the page total, so the first two pages must already
		// read of 1100 even though the total is known only after the last row.
		assertTrue("one page a row, past the 1000 kept in memory", out.toString("UTF-8").startsWith("of 1100\np\nof 1100\n"));
	}

	@Test
	public void cachedTemplateIsTakenUntilItsFileChanges() throws Exception {
		RegistryInterface registry = ConstantManager.getInstance().getRegistry();
		registry.createProperties("/report.properties");
		// These properties switch template caching on with a 600000 ms, that is ten-minute,
		// expiry; finally removes them so other tests see the defaults.
		try {
			registry.createProperty("/report.properties", "com.syvelio.psp.report.ReportClass.CACHE_TEMPLATES", "true");
			registry.createProperty("/report.properties",
					"com.syvelio.psp.report.ReportClass.TEMPLATE_CACHE_ITEM_EXPIRE_TIME_MILLIS", "600000");
			ReportUtils.report(people(), template, ReportUtils.FORMAT_CSV, new ByteArrayOutputStream());
			Object cached = Report.getTemplateCache().get(template);
			assertNotNull(cached);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ReportUtils.report(people(), template, ReportUtils.FORMAT_CSV, out);
			assertTrue(out.toString("UTF-8").contains("Alice"));
			// Getting the same cached object after a second run shows that the template was not
			// loaded again.
			assertSame(cached, Report.getTemplateCache().get(template));

			File file = new File(template);
			file.setLastModified(file.lastModified() + 5000);
			long deadline = System.currentTimeMillis() + 10000;
			// Eviction happens asynchronously after the timestamp change, so the test polls for up
			// to ten seconds for the entry to disappear.
			while (Report.getTemplateCache().get(template) != null && System.currentTimeMillis() < deadline)
				Thread.sleep(100);
			assertNull("a change to the template evicts it", Report.getTemplateCache().get(template));
		} finally {
			registry.deleteProperties("/report.properties");
		}
	}
}
