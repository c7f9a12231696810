/*
 * Tests the routing table, in which each row is a set of comma-separated conditions plus the
 * result key, and the first row that matches a request supplies the result. Conditions use = for
 * equality, # for a regular expression over the whole value, and > or < for a numeric comparison.
 * A row with only the result key matches any request. A table loaded from a file must pick up
 * edits once the file's modification time changes.
 */
package com.syvelio.routing;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RoutingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Builds a request map from alternating key and value arguments.
	 */
	private static Map<String, String> request(String... pairs) {
		Map<String, String> q = new HashMap<String, String>();
		for (int i = 0; i < pairs.length; i += 2)
			q.put(pairs[i], pairs[i + 1]);
		return q;
	}

	@Test
	public void firstMatchingRowGivesTheGateway() {
		RoutingTableLoader table = new RoutingTableLoader(
				"bank=mellat,card#6037.*,GW=gw1\namount>1000,GW=gw2\namount<10,GW=gw3\n\nGW=fallback", false);
		assertEquals("gw1", table.getResponse(request("bank", "mellat", "card", "603799", "amount", "5000")));
		assertEquals("gw2", table.getResponse(request("bank", "mellat", "card", "589210", "amount", "5000")));
		assertEquals("gw3", table.getResponse(request("amount", "5")));
		assertEquals("fallback", table.getResponse(request("amount", "500")));

		// This constructor names the result key Route instead of GW, and with no catch-all row a
		// request that no row matches yields null.
		RoutingTableLoader strict = new RoutingTableLoader("bank=mellat,Route=r1", "Route", false);
		assertEquals("r1", strict.getResponse(request("bank", "mellat")));
		assertNull(strict.getResponse(request("bank", "saman")));
		assertNull("a missing key fails the row", strict.getResponse(request("card", "1")));
	}

	@Test
	public void rowsAndValuesParse() {
		Map<String, ComplexValue> row = RouteUtils.processLine(" a=1,b#x.*,c>5,d<7,GW=g ");
		assertEquals("=", row.get("a").getOprator());
		assertEquals("#", row.get("b").getOprator());
		assertEquals("x.*", row.get("b").getValue());
		assertEquals(">", row.get("c").getOprator());
		assertEquals("<", row.get("d").getOprator());
		assertEquals("g", row.get("GW").getValue());
		assertTrue(new ComplexValue("x.*", "#").match("xyz"));
		assertFalse(new ComplexValue("x.*", "#").match("axyz"));
		// An unknown operator never matches, while a numeric comparison against non-numeric input
		// throws NumberFormatException.
		assertFalse(new ComplexValue("5", "?").match("5"));
		assertThrows(NumberFormatException.class, () -> new ComplexValue("5", ">").match("five"));
	}

	@Test
	public void tableFromFileIsReloadedOnChange() throws Exception {
		File file = folder.newFile("routes.txt");
		Files.write(file.toPath(), "bank=mellat,GW=old\n".getBytes(StandardCharsets.UTF_8));
		RoutingTableLoader table = new RoutingTableLoader(file.getPath(), true);
		assertEquals("old", table.getResponse(request("bank", "mellat")));
		Files.write(file.toPath(), "bank=mellat,GW=new\n".getBytes(StandardCharsets.UTF_8));
		// The timestamp is pushed two seconds ahead so the rewrite counts as a change even when
		// both writes fall in the same timestamp tick.
		file.setLastModified(System.currentTimeMillis() + 2000);
		for (int i = 0; i < 50 && "old".equals(table.getResponse(request("bank", "mellat"))); i++)
			Thread.sleep(100);
		assertEquals("new", table.getResponse(request("bank", "mellat")));

		RoutingTableLoader.main(new String[0]);
	}
}
