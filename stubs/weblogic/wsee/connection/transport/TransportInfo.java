/*
 * STAND-IN for WebLogic's transport settings of a web service client, which cannot be had here.
 */
package weblogic.wsee.connection.transport;

import java.io.Serializable;

public interface TransportInfo extends Serializable {
}
