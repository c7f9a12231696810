package com.syvelio.service;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>
 * Returns a dynamic service proxy object used to access a remote session bean. The generated proxy implements the
 * business methods on the specified remote interface. The dynamic proxy will acquire and manage JNDI references
 * for you. You don't need to care about their acquisition.
 * </p>
 */
public class ServiceProxyFactory<T> {

	private Hashtable environment;
	private String srvJndiName;
	private Class<T> srvRemoteInterfaceClass = null;

	/**
	 * Initializes the dynamic proxy manufacturer.
	 * 
	 * @param environment
	 *            The JNDI environment used to create the naming context.
	 * @param srvJndiName
	 *            The JNDI name that the service reference will be bound to.
	 * @param remoteInterfaceClass
	 *            The remote interface of the desired service.
	 */
	public ServiceProxyFactory(Hashtable environment, String srvJndiName,
			Class<T> remoteInterfaceClass) {
		this.environment = environment;
		this.srvJndiName = srvJndiName;
		this.srvRemoteInterfaceClass = remoteInterfaceClass;
	}

	/**
	 * Produces a dynamic service proxy. Multiple service proxies may be acquired from the same
	 * ServiceProxyFactory instance. Each dynamic service proxy produced by this method runs its
	 * method calls in the caller's thread.
	 * 
	 * @return A generated dynamic service proxy.
	 */
	@SuppressWarnings("unchecked")
	public T newServiceProxy() {

		// A thread count of -1 tells the handler to skip the pool and run each call in the
		// caller's thread.
		return (T) Proxy.newProxyInstance(
				srvRemoteInterfaceClass.getClassLoader(),
				new Class[] { srvRemoteInterfaceClass },
				new ServiceDynamicProxyHandler<T>(-1, environment, srvJndiName));
	}

	/**
	 * Produces a dynamic service proxy based on a thread pool. Multiple
	 * service proxies may be acquired from the same ServiceProxyFactory
	 * instance. Each dynamic proxy produced by this method is capable of having
	 * its method call in a separate thread taken from the thread pool. The
	 * underlying fixed thread pool will have nThreads threads.
	 * 
	 * @param nThreads number of pool threads 
	 *               
	 * @return A generated dynamic service proxy.
	 */
	@SuppressWarnings("unchecked")
	public T newServiceProxy(final int nThreads) {

		// Zero or negative counts are rejected because the handler would silently fall back to the
		// caller's thread.
		if (nThreads < 1) {
			throw new IllegalArgumentException(
					"Invalid thread number, the number of threads should be greater than 0.");
		}

		return (T) Proxy.newProxyInstance(
				srvRemoteInterfaceClass.getClassLoader(),
				new Class[] { srvRemoteInterfaceClass },
				new ServiceDynamicProxyHandler<T>(nThreads, environment,
						srvJndiName));
	}

	@SuppressWarnings("unchecked")
	private static class ServiceDynamicProxyHandler<T> implements
			InvocationHandler {

		private ExecutorService requesterThreadPool;
		private Hashtable environment;
		private String srvJndiName;
		// map to hold the bindings between threads and remote service
		// references.
		private Map<Thread, T> serviceMap;
		private boolean useIndependentThreadPool = false;

		public ServiceDynamicProxyHandler(int nThreads,
				Hashtable environment, String srvJndiName) {

			// The pool is created only for a positive count and lives as long as this handler; it
			// is never shut down here, so its threads are daemons that do not hold the JVM open.
			if (nThreads > 0) {
				useIndependentThreadPool = true;
				requesterThreadPool = Executors.newFixedThreadPool(nThreads, r -> {
					Thread t = new Thread(r);
					t.setDaemon(true);
					return t;
				});
			}

			// References are keyed per thread so no two threads share one remote stub; a
			// synchronized map lets pool threads use it at once, and its weak keys let the
			// entries of ended threads go.
			serviceMap = Collections.synchronizedMap(new WeakHashMap<Thread, T>());
			this.environment = environment;
			this.srvJndiName = srvJndiName;

		}

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {

			RequesterTask<T> requesterTask = new RequesterTask<T>(environment, srvJndiName,
					serviceMap, method, args);

			if (useIndependentThreadPool) {
				Future<Object> future = requesterThreadPool
						.submit(requesterTask);
				// Blocks until the pooled call ends; a failure in the task is unwrapped from
				// ExecutionException, and a remote method's own exception from
				// InvocationTargetException.
				try {
					return future.get();
				} catch (ExecutionException e) {
					throw e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
				}
			} else {
				try {
					return requesterTask.call();
				} catch (InvocationTargetException e) {
					throw e.getCause();
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	private static class RequesterTask<T> implements Callable<Object> {

		private Hashtable environment;
		private String srvJndiName;
		private Map<Thread, T> serviceMap;
		private Method method;
		private Object[] args;

		public RequesterTask(Hashtable environment, String srvJndiName,
				Map<Thread, T> serviceMap, Method method, Object[] args) {
			this.environment = environment;
			this.srvJndiName = srvJndiName;
			this.serviceMap = serviceMap;
			this.method = method;
			this.args = args;
		}

		@Override
		public Object call() throws Exception {

			Thread thread = Thread.currentThread();
			
			T proxied = null;
			try {
				// If the first lookup fails, the stale entry is dropped and one retry is made; a
				// second failure propagates.
				proxied = findRemoteService(thread);
			} catch (Exception e) {
				// remove the invalid remote service reference stored for this thread.
				serviceMap.remove(thread);
				// try to get a new remote service reference.
				proxied = findRemoteService(thread);
			}
			
			try {
				// Reflective call failures come wrapped in InvocationTargetException; the
				// reference is dropped so the next call on this thread looks it up again.
				return method.invoke(proxied, args);
			} catch (Exception e) {
				// remove the remote service reference that throws exception.
				serviceMap.remove(thread);
				throw e;
			}

		}

		private T findRemoteService(Thread thread) throws NamingException {

			T remoteService = serviceMap.get(thread);
			// Lookup happens only when this thread has no cached reference, so each thread pays
			// the JNDI cost once until a failure evicts it.
			if (remoteService == null) {

				Context ctx = new InitialContext(environment);
				// The context is closed right away, also when the lookup fails; the looked-up
				// reference is kept and used after closing.
				try {
					remoteService = (T) ctx.lookup(srvJndiName);
				} finally {
					ctx.close();
				}

				// put this reference into service map.
				serviceMap.put(thread, remoteService);
			}

			return remoteService;
		}

	}
	
}
