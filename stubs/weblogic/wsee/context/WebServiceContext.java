/*
 * STAND-IN for WebLogic's web service context, which cannot be had here. ServiceImpl gives it out
 * and nothing reads it, so it holds nothing.
 */
package weblogic.wsee.context;

public class WebServiceContext {
}
