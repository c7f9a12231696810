/*
 * Tests the JSON helpers that convert between maps, lists and JSON text, the answer envelope, and
 * the socket sender. Round trips cover nested maps, lists of maps and of scalars, and date
 * formatting. They also check that a JSON null stays as a key whose value is null, and that bad or
 * empty input yields an empty result instead of an exception. The socket test runs a one-shot peer
 * on a loopback port that reads one line, replies with one JSON line and ends. The log test
 * captures standard output.
 */
package com.syvelio.jsonmessage;

import static org.junit.Assert.*;

import com.syvelio.Output;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

public class JsonTest {

	@Test
	public void nestedMapsAndListsToJsonAndBack() throws Exception {
		HashMap<String, Object> inner = new HashMap<String, Object>();
		inner.put("x", 1);
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("name", "syvelio");
		map.put("inner", inner);
		map.put("list", new ArrayList<Object>(Arrays.asList(inner, inner)));
		// Calendar months count from zero, so month 8 is written as 09 in the formatted string
		// checked below.
		map.put("when", new GregorianCalendar(2023, 8, 22, 10, 5, 0).getTime());
		map.put("tags", new ArrayList<Object>(Arrays.asList("a", 2)));
		// A value that begins with a bracket must come back as text and must not be parsed as a
		// JSON array.
		map.put("note", "[draft] text");

		JSONObject json = JsonUtils.convertHashmapToJSON(map);
		assertEquals("2023-09-22 10:05:00", json.getString("when"));
		HashMap<String, Object> back = JsonUtils.convertJSONToHashmap(json.toString());
		assertEquals("syvelio", back.get("name"));
		assertEquals(inner, back.get("inner"));
		assertEquals(Arrays.asList(inner, inner), back.get("list"));
		assertEquals("lists of scalars", Arrays.asList("a", 2), back.get("tags"));
		assertEquals("a string that begins with a bracket", "[draft] text", back.get("note"));
		HashMap<String, Object> withNull = JsonUtils.convertJSONToHashmap("{\"id\":5,\"closedAt\":null,\"owner\":\"Reza\"}");
		assertEquals("Reza", withNull.get("owner"));
		assertTrue(withNull.containsKey("closedAt"));
		assertNull(withNull.get("closedAt"));

		ArrayList<Object> rows = new ArrayList<Object>(Arrays.asList(inner, map));
		assertEquals(2, JsonUtils.convertJSONToArrayOfHashmap(JsonUtils.convertArrayOfHashmapToJSON(rows).toString()).size());
		assertTrue(JsonUtils.convertJSONToArrayOfHashmap("[{\"a\":1},").isEmpty());
		assertTrue(JsonUtils.convertJSONToHashmap((String) null).isEmpty());
		assertTrue(JsonUtils.convertJSONToHashmap(" ").isEmpty());
		assertTrue(JsonUtils.convertJSONToHashmap("not json").isEmpty());
		assertEquals(0, JsonUtils.convertHashmapToJSON(null).length());
	}

	@Test
	public void answerEnvelopeToAndFromJson() throws Exception {
		AnswerObject answer = new AnswerObject();
		answer.put("amount", 120);
		answer.setException("E1,K,V");
		// The constructor parses the JSON that toString writes, so both the answer map and the
		// exception string survive the round trip.
		AnswerObject back = new AnswerObject(answer.toString());
		assertEquals(120, back.getAnswer().get("amount"));
		assertEquals("E1,K,V", back.getException());

		// Codes become texts from /messages.properties in the registry root; unknown ones stay.
		assertEquals("Error one,Key:V", back.getMessage());
		// With no value part, the key text is given without a colon, so E1,K becomes Error one,Key
		// instead of Error one,Key:V.
		back.setException("E1,K");
		assertEquals("Error one,Key", back.getMessage());
		back.setException("ZZ");
		assertEquals("ZZ", back.getMessage());
		// An exception object is stored as its class name followed by its message, the same text
		// Throwable.toString gives.
		back.setException(new IllegalStateException("first line"));
		assertEquals("java.lang.IllegalStateException: first line", back.getException());

		AnswerObject empty = new AnswerObject("{}");
		assertEquals("{}", empty.toString());
		assertEquals("", empty.getMessage());
	}

	@Test
	public void mapSentAsOneJsonLineAndReplyRead() throws Exception {
		// Port 0 asks for any free port, and a backlog of 1 is enough for the single connection
		// the sender makes.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			List<String> received = new ArrayList<String>();
			Thread peer = new Thread(() -> {
				try (Socket socket = server.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					received.add(in.readLine());
					PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
					out.println(new JSONObject().put("39", "00").put("echo", new JSONObject(received.get(0)).get("2")));
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			});
			peer.start();
			HashMap<String, Object> msg = new HashMap<String, Object>();
			// The newline must be escaped in the JSON line, or the peer's readLine would cut the
			// message in two; the echoed value proves it arrived intact.
			msg.put("2", "line\nbreak");
			msg.put("4", 1000);
			HashMap reply = JSONMessageSender.sendHashmapAsJSONR(msg, "127.0.0.1", server.getLocalPort());
			peer.join(5000);
			assertEquals(1, received.size());
			assertEquals(1000, new JSONObject(received.get(0)).getInt("4"));
			assertEquals("00", reply.get("39"));
			assertEquals("line\nbreak", reply.get("echo"));
		}
		// With nothing listening on port 1, the sender is expected to return null rather than
		// throw.
		assertNull("no peer", JSONMessageSender.sendHashmapAsJSON(new HashMap(), "127.0.0.1", 1));
	}

	@Test
	public void logHashmapPrintsTheNumberedFields() throws Exception {
		HashMap<String, Object> fields = new HashMap<String, Object>();
		fields.put("2", "card");
		fields.put("255", "last");
		fields.put("name", "skipped");
		// Only numeric keys are printed, each on a tab-indented line as the key in angle brackets,
		// a colon and the value, so name is left out.
		assertEquals("START LOGGING\n\t<2> : card\n\t<255> : last\nEND OF LOGGING\n",
				Output.of(() -> JSONMessageSender.logHashmap(fields)));
	}
}
