/*
 * Extra parameter-map keys that the WebLogic provider reads for unit-of-order and time-to-deliver.
 */
package com.syvelio.jms;

public final class WeblogicJMSParameters {

	private WeblogicJMSParameters() {}
	
	public static final String MESSAGE_UNIT_OF_ORDER    = "com.syvelio.psp.common.jms.weblogic.MessageUnitOfOrder";
	public static final String MESSAGE_TIME_TO_DELIVER  = "com.syvelio.psp.common.jms.weblogic.MessageTimeToDeliver";
	
}
