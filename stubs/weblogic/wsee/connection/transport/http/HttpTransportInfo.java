/*
 * STAND-IN for WebLogic's HTTP transport settings, which cannot be had here: it only holds the
 * credentials that the client sets.
 */
package weblogic.wsee.connection.transport.http;

import weblogic.wsee.connection.transport.TransportInfo;

public class HttpTransportInfo implements TransportInfo {

	private static final long serialVersionUID = 1L;

	private byte[] username;

	private byte[] password;

	public void setUsername(byte[] username) {
		this.username = username;
	}

	public void setPassword(byte[] password) {
		this.password = password;
	}
}
