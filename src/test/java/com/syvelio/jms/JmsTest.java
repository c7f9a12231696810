/*
 * Tests the JMS helpers against an embedded, non-persistent ActiveMQ broker that is started once
 * for the class. Messages are sent through the WebLogic-typed connection factory pointed at the
 * in-VM broker URL. They are read back by receive, which opens its own connection, waits for one
 * message and closes that connection. The tests check that delivery mode, priority, group id and
 * expiry are carried, that a delivery delay holds a message back, and that failures surface as
 * unchecked exceptions with no client left connected. The last test checks the defaults of the
 * parameter map.
 */
package com.syvelio.jms;

import static org.junit.Assert.*;

import java.util.HashMap;

import javax.jms.Connection;
import javax.jms.DeliveryMode;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.Session;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.broker.BrokerService;
import org.apache.activemq.command.ActiveMQQueue;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import weblogic.jms.client.JMSConnectionFactory;

public class JmsTest {

	private static BrokerService broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		broker = new BrokerService();
		broker.setBrokerName("jmstest");
		broker.setPersistent(false);
		broker.setUseJmx(false);
		// Scheduler support lets the broker hold back a message whose delivery is delayed, which
		// the time-to-deliver test relies on.
		broker.setSchedulerSupport(true);
		broker.start();
		broker.waitUntilStarted();
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		broker.stop();
	}

	private static ObjectMessage receive(Queue queue, long timeout) throws Exception {
		// create=false joins the broker started above rather than starting a new empty one, so
		// messages sent by the test are visible here.
		ActiveMQConnectionFactory factory = new ActiveMQConnectionFactory("vm://jmstest?create=false");
		// Trusting all packages lets ActiveMQ deserialize the HashMap and String payloads carried
		// by the object messages.
		factory.setTrustAllPackages(true);
		Connection connection = factory.createConnection();
		try {
			connection.start();
			Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
			MessageConsumer consumer = session.createConsumer(queue);
			return (ObjectMessage) consumer.receive(timeout);
		} finally {
			connection.close();
		}
	}

	@Test
	public void objectMessagePutOnQueueWithItsSettings() throws Exception {
		Queue queue = new ActiveMQQueue("orders");
		HashMap<String, Object> order = new HashMap<String, Object>();
		order.put("id", 7);
		long sent = System.currentTimeMillis();
		JmsUtils.putObjectMessageInQueue(new JMSConnectionFactory("vm://jmstest?create=false"), queue, order, "customer-1",
				DeliveryMode.NON_PERSISTENT, 7, 60000L, null);

		ObjectMessage message = receive(queue, 5000);
		assertNotNull(message);
		assertEquals(order, message.getObject());
		assertEquals(DeliveryMode.NON_PERSISTENT, message.getJMSDeliveryMode());
		assertEquals(7, message.getJMSPriority());
		assertEquals("customer-1", message.getStringProperty("JMSXGroupID"));
		// Expiration is the send time plus the 60000 ms time to live, so it is at least the time
		// read just before sending plus 60000.
		assertTrue(message.getJMSExpiration() >= sent + 60000);
	}

	@Test
	public void timeToDeliverDelaysTheMessage() throws Exception {
		Queue queue = new ActiveMQQueue("later");
		long sent = System.currentTimeMillis();
		JmsUtils.putObjectMessageInQueue(new JMSConnectionFactory("vm://jmstest?create=false"), queue, "later", null, 1500L);
		// The first receive must time out after 500 ms because the 1500 ms delay has not yet
		// passed; the second one waits long enough to get the message.
		assertNull(receive(queue, 500));
		ObjectMessage message = receive(queue, 10000);
		assertNotNull(message);
		assertEquals("later", message.getObject());
		assertTrue(System.currentTimeMillis() - sent >= 1500);
		assertNull(message.getStringProperty("JMSXGroupID"));
	}

	@Test
	public void failuresComeOutUnchecked() throws Exception {
		assertThrows(RuntimeException.class, () -> JmsUtils.putObjectMessageInQueue(
				new JMSConnectionFactory("vm://nobroker?create=false"), new ActiveMQQueue("x"), "x", null, null));
		assertThrows(RuntimeException.class, () -> JmsUtils.putObjectMessageInQueue(
				new JMSConnectionFactory("vm://jmstest?create=false"), new ActiveMQQueue("x"), "x", null, null, 10, null, null));
		// A closed client can leave the broker's client list a little later, so the loop waits up
		// to 50 times 100 ms for the list to empty.
		for (int i = 0; i < 50 && broker.getBroker().getClients().length > 0; i++)
			Thread.sleep(100);
		assertEquals("a failed send closes its connection", 0, broker.getBroker().getClients().length);
	}

	@Test
	public void parameterMapGivesDefaults() {
		ParameterMap map = new WeblogicJMSProvider().getParameterMap();
		map.put("i", 3);
		map.put("n", null);
		// An entry holding null counts as absent, so the default 9 comes back, and getLong
		// converts the stored Integer 3 to a Long.
		assertEquals(3, map.getInt("i", 9));
		assertEquals(9, map.getInt("n", 9));
		assertEquals(Long.valueOf(3), map.getLong("i", null));
		assertNull(map.getInteger("absent", null));
		assertTrue(map.getBoolean("absent", true));
		assertNull(map.getString("absent"));
	}
}
