/*
 * Carries a reply made of a JSON answer object and an exception text, and converts it to and from
 * a string of the form {"ANSWER":{...},"EXCEPTION":"..."}. The string constructor parses that form
 * and toString writes it, so a value can pass between both ends and back. The exception is stored
 * whole but read back cut to its first line. getMessage turns a comma-separated code list in it
 * into readable text through messages.properties.
 */
package com.syvelio.jsonmessage;

import com.syvelio.common.ConstantManager;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.HashMap;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

public class AnswerObject {
	private String exception;
	JSONObject answer = new JSONObject();
	
	/**
	 * Each call returns a new map converted from the JSON, so changes to it do not reach the
	 * stored answer.
	 */
	public HashMap<String, Object> getAnswer() {
		return JsonUtils.convertJSONToHashmap(answer);
	}
	public void setAnswer(String str) {
		try {
			answer = new JSONObject(str);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}
	public void setAnswer(JSONObject obj) {
		answer = obj;
	}
	public void put(String in,Object obj) {
		try {
			// The answer can be null after the string constructor finds no ANSWER entry.
			if (answer == null)
				answer = new JSONObject();
			answer.put(in, obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private static String Answer_Key 		= "ANSWER";
	private static String Exception_Key	= "EXCEPTION";
	public AnswerObject() {}
	public AnswerObject(String str) {
		try {
			JSONObject obj = new JSONObject(str);
			// The casts throw ClassCastException when ANSWER is not an object or EXCEPTION is not
			// a string.
			setAnswer( obj.has(Answer_Key) ? (JSONObject) obj.get(Answer_Key) : null );
			setException( obj.has(Exception_Key) ? (String) obj.get(Exception_Key) : null );
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	public String getException() {return PruneException(exception);}
	/**
	 * Stores the full stack trace, and getException then returns only its first line, which is the
	 * throwable's own description.
	 */
	public void setException(Throwable ex) {exception = getException(ex);}
	public void setException(String ex) {exception = ex;}

	public String toString() {
		JSONObject answerObject = new JSONObject();
		try {
			if (answer != null)
				answerObject.put(Answer_Key, answer);
			if (exception != null)
				answerObject.put(Exception_Key, exception);
			return answerObject.toString();
		} catch (JSONException e1) {
			e1.printStackTrace();
			try {
				// On a serialization failure, this fallback text replaces any stored exception in
				// the output.
				answerObject.put(Exception_Key, "INTERNAL ERROR IN WEBSERVICE");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return answerObject.toString();
		}
	}
	private String getException(Throwable e) {
		StringWriter sw = new StringWriter();
		e.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
	/**
	 * Treats the exception as comma-separated codes: the first is a heading, then key/value pairs,
	 * each translated through messages.properties. Example: "E1,K,V" gives "e1,k:v", and "E1,K"
	 * gives "e1,k".
	 */
	public String getMessage() {
		String result = "";
		if (getException() == null)
			return result;
		String[] elements = getException().split(",");
		int i = 0;
		result = getText(elements[i++]);
		if (elements.length == 1)
			return result;
		// When the heading translates to an empty string, no leading comma is added.
		result = "".equals(result) ? result :  result + ",";
		while (i < elements.length) {
			String temp = getText(elements[i++]);
			result = result + temp + (temp.length()>0 && i < elements.length?":":"");
			temp = i < elements.length ? getText(elements[i++]) : "";
			result = result + temp + (temp.length()>0?",":"");
		}
		// removing last comma
		if (result.lastIndexOf(",") == result.length()-1)
			result = result.substring(0, result.length()-1);
		return result;
	}

	private String getText(String str) {
		if (str==null)
			str = "APPROVED";
		String result = ConstantManager.getInstance().getString("/messages.properties", str);
		if (result == null)
			result = str;
		return result;
	}

	private String PruneException(String exception) {
		// the value might be multi-line, so we must prune it to a single string line
		if (exception == null)
			return exception;
		System.out.println("exception:" + exception);
		// Each cut keeps the text before the first such character, so "E1,K\n\tat X" becomes
		// "E1,K".
		if (exception.indexOf("\r") > 0)
			exception = exception.substring(0, exception.indexOf("\r"));
		if (exception.indexOf("\n") > 0)
			exception = exception.substring(0, exception.indexOf("\n"));
		if (exception.indexOf("\t") > 0)
			exception = exception.substring(0, exception.indexOf("\t"));
		return exception;
	}

}
