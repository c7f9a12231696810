package com.syvelio.jms;

import javax.jms.JMSException;

import weblogic.jms.extensions.WLMessageProducer;

/**
 * Adds WebLogic unit of order and delayed delivery to the standard send.
 */
public class WeblogicJMSProvider extends AbstractJMSProvider {

	@Override
	protected void applySendParameters() throws JMSException {
		ParameterMap paramMap = getParameterMap();

		// Only filled during sendObjectMessage, so this must not run on its own. The cast assumes
		// the sender comes from the WebLogic client; any other sender throws ClassCastException.
		WLMessageProducer wlmsp = (WLMessageProducer) paramMap.getObject(JMSParameters.QUEUE_SENDER);
		if (wlmsp != null) {
			String unitOfOrder = paramMap.getString(WeblogicJMSParameters.MESSAGE_UNIT_OF_ORDER);
			Long timeToDeliver = paramMap.getLong(WeblogicJMSParameters.MESSAGE_TIME_TO_DELIVER, null);
			if (unitOfOrder != null)
				wlmsp.setUnitOfOrder(unitOfOrder);
			if (timeToDeliver != null)
				wlmsp.setTimeToDeliver(timeToDeliver);
		}
	}

}
