/*
 * Tests the service lookup helpers by binding objects through a default InitialContext and
 * checking which bound instance each helper returns or calls. ServiceLocator is checked for the
 * remote name form of each server kind and for local names. The two proxy factories are checked
 * for keeping a looked-up reference until a call fails and then looking the name up again.
 * ServiceWrapper is checked for changing its name, exception handling, builder, context factory
 * and pool size while in use, and for making such changes wait for a call that is already running.
 */
package com.syvelio.service;

import static org.junit.Assert.*;

import com.syvelio.service.ServiceLocator.ApplicationServersEnum;

import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;

import org.junit.Test;

public class ServiceTest {

	public interface Greeter {
		String greet(String name);
	}

	/**
	 * Greets with its own tag; "fail" throws IllegalStateException, "bad" IllegalArgumentException.
	 */
	public static class TaggedGreeter implements Greeter {
		/**
		 * Prefix placed before the name, so each reply shows which bound instance answered.
		 */
		private final String tag;

		public TaggedGreeter(String tag) {
			this.tag = tag;
		}

		@Override
		public String greet(String name) {
			if ("fail".equals(name))
				throw new IllegalStateException("failed");
			if ("bad".equals(name))
				throw new IllegalArgumentException("bad");
			return tag + " " + name;
		}
	}

	/**
	 * Each call opens a fresh default context, and the bindings made through it are what the
	 * helpers under test must find.
	 */
	private static Context context() throws Exception {
		return new InitialContext();
	}

	/**
	 * Environment handed to the factories and the wrapper; the management view is expected to
	 * return an equal table.
	 */
	private static Hashtable<String, String> environment() {
		Hashtable<String, String> env = new Hashtable<String, String>();
		env.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
		env.put(Context.PROVIDER_URL, "t3://localhost:7001");
		return env;
	}

	@Test
	public void remoteAndLocalLookups() throws Exception {
		Greeter weblogic = new TaggedGreeter("wl");
		Greeter jboss = new TaggedGreeter("jb");
		// The names follow each server kind's convention: name#interface for Weblogic10 and
		// name/remote for jboss404GA remotely, java:comp/env/ejb/name and name/local locally.
		context().rebind("OrderService#" + Greeter.class.getName(), weblogic);
		context().rebind("OrderService/remote", jboss);
		context().rebind("java:comp/env/ejb/Order", weblogic);
		context().rebind("Order/local", jboss);
		context().rebind("plain", "value");

		assertSame(weblogic, ServiceLocator.getRemoteService("t3://localhost:7001", "user", "pw",
				ApplicationServersEnum.Weblogic10, "OrderService", Greeter.class));
		assertSame(jboss, ServiceLocator.getRemoteService("t3://localhost:7001", "user", "pw",
				ApplicationServersEnum.jboss404GA, "OrderService", null));
		assertSame(weblogic, ServiceLocator.getLocalService(ApplicationServersEnum.Weblogic10, "Order"));
		assertSame(jboss, ServiceLocator.getLocalService(ApplicationServersEnum.jboss404GA, "Order"));
		assertEquals("value", ServiceLocator.lookup("t3://localhost:7001", "user", "pw", ApplicationServersEnum.Weblogic10, "plain"));

		// Remotely, a missing name or a Weblogic10 lookup with no interface class gives null,
		// while a missing local name throws NameNotFoundException.
		assertNull(ServiceLocator.getRemoteService("t3://localhost:7001", "user", "pw",
				ApplicationServersEnum.Weblogic10, "Missing", Greeter.class));
		assertNull(ServiceLocator.getRemoteService("t3://localhost:7001", "user", "pw",
				ApplicationServersEnum.Weblogic10, "OrderService", null));
		assertNull(ServiceLocator.lookup("t3://localhost:7001", "user", "pw", ApplicationServersEnum.jboss404GA, "missing"));
		assertThrows(NameNotFoundException.class, () -> ServiceLocator.getLocalService(ApplicationServersEnum.Weblogic10, "Missing"));
	}

	/**
	 * Runs one sequence on two proxies for the same name. Both keep their first reference across a
	 * rebind, drop it after a call throws and then use the new binding. Once the name is unbound,
	 * the next lookup fails and the call throws.
	 */
	private static void checkProxies(String name, Greeter direct, Greeter pooled) throws Exception {
		context().rebind(name, new TaggedGreeter("first"));
		assertEquals("first a", direct.greet("a"));
		assertEquals("first a", pooled.greet("a"));
		context().rebind(name, new TaggedGreeter("second"));
		assertEquals("a kept reference is reused", "first b", direct.greet("b"));
		assertEquals("first b", pooled.greet("b"));

		assertThrows(IllegalStateException.class, () -> direct.greet("fail"));
		assertThrows(IllegalStateException.class, () -> pooled.greet("fail"));
		assertEquals("a failure drops the reference", "second c", direct.greet("c"));
		assertEquals("second c", pooled.greet("c"));

		context().unbind(name);
		context().rebind(name, new TaggedGreeter("third"));
		assertThrows(Exception.class, () -> direct.greet("fail"));
		context().unbind(name);
		assertThrows("a failed lookup is tried once more, then thrown", Exception.class, () -> direct.greet("d"));
	}

	@Test
	public void bothProxyFactoriesRelookupAfterAFailure() throws Exception {
		ServiceProxyFactory<Greeter> factory = new ServiceProxyFactory<Greeter>(environment(), "greeter.one", Greeter.class);
		// newServiceProxy() gives the direct proxy and newServiceProxy(1) a pooled one with one
		// thread; a pool of zero threads is refused.
		checkProxies("greeter.one", factory.newServiceProxy(), factory.newServiceProxy(1));
		assertThrows(IllegalArgumentException.class, () -> factory.newServiceProxy(0));
		// The bound greeter replies with whether it runs on a daemon thread, showing what kind of
		// thread a pooled call executes on.
		context().rebind("greeter.one", (Greeter) name -> String.valueOf(Thread.currentThread().isDaemon()));
		assertEquals("pool threads do not hold the JVM open", "true", factory.newServiceProxy(1).greet("x"));

		// The factory of the same name in the common package must pass the same checks.
		com.syvelio.common.ServiceProxyFactory<Greeter> common = new com.syvelio.common.ServiceProxyFactory<Greeter>(
				environment(), "greeter.two", Greeter.class);
		checkProxies("greeter.two", common.newServiceProxy(), common.newServiceProxy(1));
		assertThrows(IllegalArgumentException.class, () -> common.newServiceProxy(0));
	}

	@Test
	public void wrapperIsManagedAtRunTime() throws Exception {
		context().rebind("wrapped.a", new TaggedGreeter("a"));
		context().rebind("wrapped.b", new TaggedGreeter("b"));
		// The last argument is the pool size, which getThreadPoolSize must report back as 1.
		ServiceWrapper<Greeter> wrapper = new ServiceWrapper<Greeter>(Greeter.class, environment(), "wrapped.a", 1);
		Greeter greeter = wrapper.getService();
		ServiceManagement<Greeter> management = wrapper.getManagement();
		assertEquals("a x", greeter.greet("x"));
		assertEquals("wrapped.a", management.getSrvJndiName());
		assertEquals(environment(), management.getEnvironement());
		assertEquals(1, management.getThreadPoolSize());

		// Changing the name makes the very next call use the object bound under the new name.
		management.setSrvJndiName("wrapped.b");
		assertEquals("b x", greeter.greet("x"));

		// An exception outside the empty set is dropped by default.
		assertEquals(ServiceWrapper.BehaviorOnExceptionSet.KeepReference, management.getBehavior());
		context().rebind("wrapped.b", new TaggedGreeter("b2"));
		// The rebind alone changes nothing, because the held reference still answers as b.
		assertEquals("b x", greeter.greet("x"));
		assertThrows(IllegalStateException.class, () -> greeter.greet("fail"));
		// The throw dropped the reference, so the next call looks up the name again and reaches
		// b2.
		assertEquals("b2 x", greeter.greet("x"));

		// With IllegalStateException in the set and DropReference chosen, only that exception
		// drops the reference, while IllegalArgumentException leaves b2 in use.
		management.setExceptionSet(new HashSet<Class<? extends Exception>>(
				Collections.<Class<? extends Exception>>singleton(IllegalStateException.class)));
		management.setBehavior(ServiceWrapper.BehaviorOnExceptionSet.DropReference);
		context().rebind("wrapped.b", new TaggedGreeter("b3"));
		assertThrows(IllegalArgumentException.class, () -> greeter.greet("bad"));
		assertEquals("outside the set: kept", "b2 x", greeter.greet("x"));
		assertThrows(IllegalStateException.class, () -> greeter.greet("fail"));
		assertEquals("in the set: dropped", "b3 x", greeter.greet("x"));

		// KeepReference with the same set keeps the reference after an IllegalStateException, so
		// b3 still answers although b4 is now bound.
		management.setBehavior(ServiceWrapper.BehaviorOnExceptionSet.KeepReference);
		context().rebind("wrapped.b", new TaggedGreeter("b4"));
		assertThrows(IllegalStateException.class, () -> greeter.greet("fail"));
		assertEquals("in the set: kept", "b3 x", greeter.greet("x"));

		// A builder takes the place of the lookup: the next call gets an object built from the
		// context and the current name.
		management.setBuilder((ctx, name) -> new TaggedGreeter("built from " + name));
		assertEquals("built from wrapped.b x", greeter.greet("x"));
		management.setContextFactory(env -> new InitialContext(env));
		management.setThreadPoolSize(2);
		// A pool size of zero is refused, and the earlier size of 2 stays in place.
		assertThrows(RuntimeException.class, () -> management.setThreadPoolSize(0));
		assertEquals(2, management.getThreadPoolSize());
		// A zero size limit on the map is accepted, and calls still reach the object from the
		// builder.
		management.setSizeLimitOnMap(0);
		assertEquals("built from wrapped.b y", greeter.greet("y"));
		assertEquals(0, management.getSizeLimitOnMap());
		assertNotNull(management.getBuilder());
		assertNotNull(management.getContextFactory());
		assertEquals(1, management.getExceptionSet().size());
	}

	@Test
	public void managementWritesWaitForRunningCalls() throws Exception {
		// inCall signals that the slow call has started, and release lets it finish.
		CountDownLatch inCall = new CountDownLatch(1);
		CountDownLatch release = new CountDownLatch(1);
		context().rebind("wrapped.slow", (Greeter) name -> {
			inCall.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			return "slow " + name;
		});
		// A null environment is accepted here, and the name is read back through the wrapper
		// itself.
		ServiceWrapper<Greeter> wrapper = new ServiceWrapper<Greeter>(Greeter.class, null, "wrapped.slow", 2);
		Thread caller = new Thread(() -> wrapper.getService().greet("x"));
		caller.start();
		assertTrue(inCall.await(5, TimeUnit.SECONDS));
		Thread setter = new Thread(() -> wrapper.getManagement().setSrvJndiName("wrapped.a"));
		setter.start();
		// After 300 ms the setter must still be blocked and the name unchanged; once the call is
		// released, the write completes and the new name is visible.
		setter.join(300);
		assertTrue("the setter waits for the running call", setter.isAlive());
		assertEquals("wrapped.slow", wrapper.getSrvJndiName());
		release.countDown();
		setter.join(5000);
		assertEquals("wrapped.a", wrapper.getSrvJndiName());
	}
}
