/*
 * Static helpers that send an object to a queue through a new WebLogic provider, passing optional
 * send options in its parameter map.
 */
package com.syvelio.jms;

import java.io.Serializable;
import java.util.Map;

import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

public class JmsUtils {

	public static void putObjectMessageInQueue(
			QueueConnectionFactory qcf, 
			Queue queue, 
			Serializable obj,
			String unitOfOrder, 
			Long deliveryTimeMillis)
	{
		// The delivery time becomes the WebLogic time-to-deliver, and delivery mode, priority and
		// time-to-live are passed as null.
		putObjectMessageInQueue(qcf, queue, obj, unitOfOrder, null, null, null, deliveryTimeMillis);
	}
	
	public static void putObjectMessageInQueue(
			QueueConnectionFactory qcf, 
			Queue queue, 
			Serializable obj,
			String unitOfOrder, 
			Integer deliveryMode, 
			Integer priority, 
			Long timeToLive, 
			Long timeToDeliver) 
	{
		try {
			JMSProvider jmsProvider = new WeblogicJMSProvider();
			Map<String, Object> paramMap = jmsProvider.getParameterMap();
			paramMap.put(JMSParameters.MESSAGE_DELIVERY_MODE, deliveryMode);
			paramMap.put(JMSParameters.MESSAGE_PRIORITY, priority);
			paramMap.put(JMSParameters.MESSAGE_TIME_TO_LIVE, timeToLive);
			paramMap.put(WeblogicJMSParameters.MESSAGE_UNIT_OF_ORDER, unitOfOrder);
			paramMap.put(WeblogicJMSParameters.MESSAGE_TIME_TO_DELIVER, timeToDeliver);
			jmsProvider.sendObjectMessage(qcf, queue, obj);
		}
		catch (Exception ex) {
			// Any failure, including a checked JMSException, is rethrown unchecked with the
			// original as its cause.
			throw new RuntimeException(ex);
		}
	}
	
}
