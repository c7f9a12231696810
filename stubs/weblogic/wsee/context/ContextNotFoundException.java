/*
 * STAND-IN for WebLogic's exception for a web service context that has not been made yet.
 */
package weblogic.wsee.context;

public class ContextNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;
}
