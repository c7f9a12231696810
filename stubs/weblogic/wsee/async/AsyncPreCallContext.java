/*
 * STAND-IN for WebLogic's asynchronous call context, which cannot be had here. The stub only hands
 * it on as a property, so it holds nothing.
 */
package weblogic.wsee.async;

public class AsyncPreCallContext {
}
