/*
 * Sends one serializable object as a JMS ObjectMessage to a point-to-point queue, with a new
 * connection for each call. The factory, queue, session, sender and message are stored in a lazily
 * created parameter map, and optional delivery mode, priority and time-to-live are read from that
 * map. Subclasses then get one hook, applySendParameters, which runs after the sender and message
 * exist and just before the send, so they can read those objects back from the map.
 */
package com.syvelio.jms;

import java.io.Serializable;

import javax.jms.JMSException;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

public abstract class AbstractJMSProvider implements JMSProvider {

	protected ParameterMap parameterMap;
	
	public ParameterMap getParameterMap() {
		// The map is created on first access and then reused, so values and JMS objects stored by
		// earlier sends stay in it until they are overwritten.
		if (parameterMap == null)
			parameterMap = new ParameterMap();
		return parameterMap;
	}
	
	public void setParameterMap(ParameterMap parameterMap) {
		this.parameterMap = parameterMap;
	}

	protected abstract void applySendParameters() throws JMSException;

	@Override
	public void sendObjectMessage(QueueConnectionFactory qcf, Queue  queue, Serializable obj) throws JMSException {

		ParameterMap paramMap = getParameterMap();

		paramMap.putObject(JMSParameters.QUEUE_CONNECTION_FACTORY, qcf);
		paramMap.putObject(JMSParameters.QUEUE, queue);

		QueueConnection qcon = qcf.createQueueConnection();
		// Closing the connection in finally also closes its session and sender when a step fails.
		try {
			qcon.start();
			boolean transacted = paramMap.getBoolean(JMSParameters.SESSION_TRANSACTED, false);
			int acknowledgeMode = paramMap.getInt(JMSParameters.SESSION_ACKNOWLEDGEMODE, QueueSession.AUTO_ACKNOWLEDGE);
			QueueSession qsession = qcon.createQueueSession(transacted, acknowledgeMode);
			paramMap.putObject(JMSParameters.QUEUE_SESSION, qsession);

			QueueSender qsender = qsession.createSender(queue);
			paramMap.putObject(JMSParameters.QUEUE_SENDER, qsender);

			ObjectMessage msg = qsession.createObjectMessage();
			msg.setObject(obj);
			paramMap.putObject(JMSParameters.OBJECT_MESSAGE, msg);

			// A null result leaves the sender's own setting unchanged, and the same holds for
			// priority and time-to-live below.
			Integer deliveryMode = paramMap.getInteger(JMSParameters.MESSAGE_DELIVERY_MODE, null);
			if (deliveryMode != null)
				qsender.setDeliveryMode(deliveryMode);
			Integer priority = paramMap.getInteger(JMSParameters.MESSAGE_PRIORITY, null);
			if (priority!= null)
				qsender.setPriority(priority);
			Long timeToLive = paramMap.getLong(JMSParameters.MESSAGE_TIME_TO_LIVE, null);
			if (timeToLive != null)
				qsender.setTimeToLive(timeToLive);

			applySendParameters();

			qsender.send(msg);

			qsender.close();
			qsession.close();
		} finally {
			qcon.close();
		}
	}

}
