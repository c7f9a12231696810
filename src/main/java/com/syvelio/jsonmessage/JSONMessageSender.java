/*
 * Sends a map as one newline-terminated JSON line over a new TCP socket. It then reads reply lines
 * until one converts to a HashMap, and returns null on any failure or when the peer closes without
 * a usable reply.
 */
package com.syvelio.jsonmessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jettison.json.JSONObject;

public class JSONMessageSender {
	
	public static HashMap sendHashmapAsJSONR(HashMap msg,String ip,Integer port) {
		return sendHashmapAsJSON(msg, ip, port);
	}
	public static HashMap sendHashmapAsJSON(HashMap msg,String ip,Integer port) {
		Socket socket = null;
		
		try 
		{
			socket = new Socket(ip, port);
			OutputStream outstream = socket.getOutputStream();
			JSONObject jsonMsg = new JSONObject();
			for (Object key:msg.keySet())
				jsonMsg.put(key.toString(), msg.get(key));
			String toSend = jsonMsg.toString();
			// Removing line breaks leaves the appended newline as the only terminator, and the
			// bytes use the platform default charset.
			toSend = toSend.replace("\n","");
			toSend = toSend.replace("\r","");
			toSend = toSend + "\n"; // indicates the end of JSON text
			outstream.write(toSend.getBytes());
			BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
			String line;
			while((line = in.readLine()) != null)
			{
				JSONObject jsonResult = new JSONObject(line);
				try {
					// A Jackson failure here moves on to the next line. A line the JSONObject
					// constructor above cannot parse ends the call with null.
					return new ObjectMapper().readValue(jsonResult.toString(), HashMap.class);
				} catch (Exception e){e.printStackTrace();}
			}
			return null;
		}
		catch(Exception ex) {
			ex.printStackTrace();
			return null;}
		finally {
			try {socket.close();
			} catch (Exception e) {e.printStackTrace();}
		}
	}

	public static void logHashmap(HashMap<String, Object> in) {
		System.out.println("START LOGGING");
		// Only keys "0" to "255" are printed, in numeric order, and any other key is ignored.
		for (int i=0; i<=255; i++)
			if (in.containsKey(i+""))
				System.out.println("\t<"+i+"> : " + in.get(i+""));
		System.out.println("END OF LOGGING");
	}
	
}
