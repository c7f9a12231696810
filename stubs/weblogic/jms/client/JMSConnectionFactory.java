/*
 * STAND-IN for WebLogic's JMS connection factory, which cannot be had here. It hands on to an
 * ActiveMQ broker and gives out queue senders that also are WLMessageProducers: the unit of order
 * travels as the JMSXGroupID property of each message sent, and the time to deliver as ActiveMQ's
 * AMQ_SCHEDULED_DELAY, which needs a broker with scheduler support.
 */
package weblogic.jms.client;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.QueueConnection;
import javax.jms.QueueSender;
import javax.jms.QueueSession;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ScheduledMessage;

import weblogic.jms.extensions.WLMessageProducer;

public class JMSConnectionFactory extends ActiveMQConnectionFactory {

	public JMSConnectionFactory(String brokerURL) {
		super(brokerURL);
	}

	@Override
	public QueueConnection createQueueConnection() throws JMSException {
		return wrap(super.createQueueConnection(), QueueConnection.class);
	}

	@Override
	public QueueConnection createQueueConnection(String userName, String password) throws JMSException {
		return wrap(super.createQueueConnection(userName, password), QueueConnection.class);
	}

	private static <T> T wrap(Object target, Class<T> type, Class<?>... more) {
		Class<?>[] types = new Class<?>[more.length + 1];
		types[0] = type;
		System.arraycopy(more, 0, types, 1, more.length);
		return type.cast(Proxy.newProxyInstance(JMSConnectionFactory.class.getClassLoader(), types, new Wrapper(target)));
	}

	/**
	 * Passes every call on, wrapping the sessions and senders it gives out; on a sender it keeps
	 * the unit of order and time to deliver and stamps them on each message sent.
	 */
	private static class Wrapper implements InvocationHandler {
		private final Object target;
		private String unitOfOrder;
		private long timeToDeliver;

		Wrapper(Object target) {
			this.target = target;
		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
			if (method.getDeclaringClass() == WLMessageProducer.class) {
				if ("setUnitOfOrder".equals(method.getName()))
					unitOfOrder = (String) args[0];
				else
					timeToDeliver = (Long) args[0];
				return null;
			}
			if ("send".equals(method.getName())) {
				for (Object arg : args) {
					if (arg instanceof Message)
						stamp((Message) arg);
				}
			}
			Object result;
			try {
				result = method.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			if (result instanceof QueueSession)
				return wrap(result, QueueSession.class);
			if (result instanceof QueueSender)
				return wrap(result, QueueSender.class, WLMessageProducer.class);
			return result;
		}

		private void stamp(Message message) throws JMSException {
			if (unitOfOrder != null)
				message.setStringProperty("JMSXGroupID", unitOfOrder);
			if (timeToDeliver > 0)
				message.setLongProperty(ScheduledMessage.AMQ_SCHEDULED_DELAY, timeToDeliver);
		}
	}
}
