/*
 * STAND-IN for WebLogic's WSDL port model, which cannot be had here: a port known by its name alone.
 */
package weblogic.wsee.wsdl;

public class WsdlPort {

	private final String name;

	public WsdlPort(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
