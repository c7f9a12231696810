package com.syvelio.jms;

import java.io.Serializable;
import java.util.Map;

import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.QueueConnectionFactory;

/**
 * Point-to-point sender configured through a key/value parameter map.
 */
public interface JMSProvider {

	/**
	 * Entries must be in place before sendObjectMessage, which reads them.
	 */
	public Map<String, Object> getParameterMap();
	/**
	 * using a pointToPoint manner to send a message to a desired queue user must provide a connection factory , a queue
	 * and the serializable object that is supposed to sends over message.
	 *
	 * @param qcf
	 * @param queue
	 * @param obj
	 * @throws JMSException
	 */
	public void sendObjectMessage(QueueConnectionFactory qcf, Queue  queue, Serializable obj) throws JMSException;
	
}
