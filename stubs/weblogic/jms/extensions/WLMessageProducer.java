/*
 * STAND-IN for WebLogic's JMS client extension of a message producer, which cannot be had here.
 * Only the two members that the library calls; the senders of weblogic.jms.client.JMSConnectionFactory
 * implement it.
 */
package weblogic.jms.extensions;

import javax.jms.JMSException;

public interface WLMessageProducer {

	/**
	 * Messages sent with the same unit of order are delivered one after another in send order.
	 */
	void setUnitOfOrder(String unitOfOrder) throws JMSException;

	/**
	 * Messages sent after this call are delivered that many milliseconds later.
	 */
	void setTimeToDeliver(long timeToDeliver) throws JMSException;
}
