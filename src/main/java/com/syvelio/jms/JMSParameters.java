/*
 * String keys under which the shared parameter map stores the entries for a queue send.
 */
package com.syvelio.jms;

public final class JMSParameters {
	
	private JMSParameters() {}
	
	/**
	 * sendObjectMessage puts the live JMS objects under these first five keys during a send.
	 */
	public static final String QUEUE_CONNECTION_FACTORY    = "com.syvelio.psp.common.jms.QueueConnectionFactory";
	public static final String QUEUE        			   = "com.syvelio.psp.common.jms.Queue";
	public static final String QUEUE_SENDER 			   = "com.syvelio.psp.common.jms.QueueSender";
	public static final String QUEUE_SESSION			   = "com.syvelio.psp.common.jms.QueueSession";
	public static final String OBJECT_MESSAGE			   = "com.syvelio.psp.common.jms.ObjectMessage";
	/**
	 * These options are set on the sender only when non-null, and the two session keys choose
	 * transaction and acknowledge mode.
	 */
	public static final String MESSAGE_DELIVERY_MODE       = "com.syvelio.psp.common.jms.MessageDeliveryMode";
	public static final String MESSAGE_PRIORITY            = "com.syvelio.psp.common.jms.MessagePriority";
	public static final String MESSAGE_TIME_TO_LIVE        = "com.syvelio.psp.common.jms.MessageTimeToLive";
	public static final String SESSION_TRANSACTED          = "com.syvelio.psp.common.jms.SessionTransacted";
	public static final String SESSION_ACKNOWLEDGEMODE     = "com.syvelio.psp.common.jms.SessionAcknowledgeMode";
	
}
