/*
 * STAND-IN for WebLogic's serial form of a client stub, which cannot be had here: it holds what the
 * stub's writeReplace gives it.
 */
package weblogic.wsee.tools.clientgen.stubgen;

import java.io.Serializable;
import java.util.Map;

public class StubSerialWrapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String serviceClassName;

	private final String portName;

	private final Map userProperties;

	public StubSerialWrapper(String serviceClassName, String portName, Map userProperties) {
		this.serviceClassName = serviceClassName;
		this.portName = portName;
		this.userProperties = userProperties;
	}
}
