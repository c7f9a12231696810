/*
 * Checks the FanavaException family and the other exceptions. FanavaException text is the class
 * name followed by comma-separated arguments. getInstance rebuilds an exception from that text,
 * and getFanavaException finds one in a cause chain or a message. Some constructors log to the
 * "com.syvelio.logging" logger.
 */
package com.syvelio.exceptions;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class ExceptionsTest {

	@Test
	public void argsPrintAndRebuild() {
		InvalidAmount e = new InvalidAmount("code7", "12");
		// toString and getMessage both give the class name, then each argument, all joined by
		// commas.
		assertEquals("com.syvelio.exceptions.InvalidAmount,code7,12", e.toString());
		assertEquals(e.toString(), e.getMessage());
		assertEquals("com.syvelio.exceptions.InternalErrorException", new InternalErrorException().toString());
		assertEquals("com.syvelio.exceptions.InvalidValueException,v,1", new InvalidValueException("v", "1").getMessage());
		assertEquals("com.syvelio.exceptions.BillIsPaidException,b", new BillIsPaidException("b").getMessage());

		// The class named first is created and given the rest as arguments. Null text, an unknown
		// class, or a class that is not a FanavaException all give null.
		FanavaException back = FanavaException.getInstance(e.toString());
		assertTrue(back instanceof InvalidAmount);
		assertEquals(e.toString(), back.toString());
		assertNull(FanavaException.getInstance(null));
		assertNull(FanavaException.getInstance("com.syvelio.exceptions.NoSuchClass,a"));
		assertNull("not a FanavaException", FanavaException.getInstance("java.lang.Object,a"));

		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("a", "1");
		map.put("b", "2");
		// Map entries are written as key,value pairs in the map's order, which LinkedHashMap
		// keeps.
		assertEquals("com.syvelio.exceptions.InvalidAccountException,a,1,b,2", new InvalidAccountException(map).toString());
		assertEquals("com.syvelio.exceptions.WebServiceCallException,a,1,b,2", new WebServiceCallException(map).getMessage());

		FanavaException built = new FanavaException();
		built.addArg("x");
		built.addArg("");
		built.addArg(null);
		// setArgs replaces every argument added before it, and its first comma token is skipped:
		// "ignored,y,z" leaves y and z.
		built.setArgs("ignored,y,z");
		assertEquals("com.syvelio.exceptions.FanavaException,y,z", built.toString());
		built.addArg("w");
		assertEquals("com.syvelio.exceptions.FanavaException,y,z,w", built.toString());
	}

	@Test
	public void foundInCauseChainsOrRebuiltFromAMessage() {
		NotAuthenticatedException inner = new NotAuthenticatedException("user");
		Exception chain = new RuntimeException(new IllegalStateException(new Exception(inner)));
		// The FanavaException is found three causes deep and returned as the same object.
		assertSame(inner, FanavaException.getFanavaException(ExceptionsTest.class, chain));

		// The class name and its arguments are read from the message up to the line break and
		// rebuilt as a new InvalidAmount.
		Exception remote = new RuntimeException(new Exception(
				"remote failure: com.syvelio.exceptions.InvalidAmount,x,y\r\n\tat somewhere"));
		Throwable rebuilt = FanavaException.getFanavaException(ExceptionsTest.class, remote);
		assertTrue(rebuilt instanceof InvalidAmount);
		assertEquals("com.syvelio.exceptions.InvalidAmount,x,y", rebuilt.toString());

		Exception plain = new RuntimeException(new Exception("nothing known"));
		// With nothing known in the chain, the given exception itself comes back.
		assertSame(plain, FanavaException.getFanavaException(ExceptionsTest.class, plain));
	}

	@Test
	public void loggedOnConstructionOnly() {
		List<LogRecord> records = new ArrayList<LogRecord>();
		Handler handler = new Handler() {
			@Override
			public void publish(LogRecord record) {
				records.add(record);
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		};
		Logger logger = Logger.getLogger("com.syvelio.logging");
		logger.addHandler(handler);
		try {
			// The message constructor of InternalErrorException logs one record carrying the
			// exception. The map constructor of PersistenceException logs another.
			InternalErrorException e = new InternalErrorException("boom");
			assertEquals(1, records.size());
			assertSame(e, records.get(0).getThrown());
			new PersistenceException(new java.util.HashMap<String, String>());
			assertEquals(2, records.size());
			new InternalErrorException();
			new DependencyException("quiet");
			// The no-argument InternalErrorException and DependencyException add no records.
			assertEquals(2, records.size());
		} finally {
			logger.removeHandler(handler);
		}
	}

	@Test
	public void otherExceptionsKeepTheirMessages() {
		assertEquals("quiet", new DependencyException("quiet").getMessage());
		// Type and id are placed into a fixed sentence.
		assertEquals("Can't Find Entity of type 'Bill' and id '7'", new EntityNotFoundException("Bill", "7").getMessage());
		assertEquals("gone", new EntityNotFoundException("gone").getMessage());
		assertEquals("bad", new ValidationException("bad").getMessage());
		ValidationException v = new ValidationException("amount", "-1", "negative");
		assertTrue(v.getMessage().endsWith("Fail reason is: negative"));
		Exception cause = new Exception("cause text");
		assertEquals("cause text", new WebServiceCallException(cause).getMessage());
		assertSame(cause, new WebServiceCallException("m", cause).getCause());
		assertSame(cause, new DependencyException("m", cause).getCause());
		// The message-only constructor gives the exception a cause that carries that message.
		assertEquals("m", new WebServiceCallException("m").getCause().getMessage());
	}
}
