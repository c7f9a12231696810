/*
 * Builds dynamic proxies for a remote service interface, so that each interface call runs on a
 * stub found by a JNDI lookup of srvJndiName. The handler wraps every call in a RequesterTask and
 * runs it either on the calling thread or on a fixed pool, waiting for the result. All tasks of
 * one proxy share a thread-to-stub map. Each thread looks the service up once and reuses its stub
 * until a lookup or an invocation fails; the failure drops that thread's entry, so a fresh lookup
 * follows.
 */
package com.syvelio.common;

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
 * Factory class to create service proxy for accessing a
 * stateless disributed(remote) service.
 */
public class ServiceProxyFactory<T> {

    /**
     * Specify the environment to initialize a "javax.naming.InitialContext".
     */
    private Hashtable environment;

    /**
     * The name of distributed service to lookup from remote NamingService (JNDI).
     */
    private String srvJndiName;

    /**
     * The interface class definition of target remote service.
     */
    private Class<T> srvRemoteInterfaceClass = null;


    /**
     * Constructor.
     *
     * @param environment            Specify the environment to initialize a "javax.naming.InitialContext".
     * @param srvJndiName            The name of distributed service to lookup from remote NamingService (JNDI).
     * @param srvRemoteInterfaceClass The interface class definition of target remote service.
     */
    public ServiceProxyFactory(Hashtable environment, String srvJndiName, Class<T> srvRemoteInterfaceClass) {
        this.environment = environment;
        this.srvJndiName = srvJndiName;
        this.srvRemoteInterfaceClass = srvRemoteInterfaceClass;
    }


    /**
     * Creates a service proxy whose requests, wrapped in 'RequesterTask', are executed
     * in the calling thread.
     *
     * @return the service proxy
     */
    public T newServiceProxy() {
        // -1 selects calling-thread mode, since only positive counts create a pool.
        return (T) Proxy.newProxyInstance(
                srvRemoteInterfaceClass.getClassLoader(),
                new Class[]{srvRemoteInterfaceClass},
                new ServiceDynamicProxyHandler(-1, environment, srvJndiName)
        );
    }


    public T newServiceProxy(int nThreads) {
        // Checked here because the handler would quietly treat zero or less as calling-thread
        // mode.
        if (nThreads < 1) {
            throw new IllegalArgumentException("Invalid thread number, the number of threads should be greater than 0.");
        }

        return (T) Proxy.newProxyInstance(
                srvRemoteInterfaceClass.getClassLoader(),
                new Class[]{srvRemoteInterfaceClass},
                new ServiceDynamicProxyHandler(nThreads, environment, srvJndiName)
        );
    }


    /**
     * A dynamic proxy handler for the service proxy
     * This class implements InvocationHandler interface.
     * It intercept and redirect all method calls to the temporary proxies in RequesterTask's.
     *
     * @param <T>
     */
    private static class ServiceDynamicProxyHandler<T> implements InvocationHandler {
        private ExecutorService requesterThreadPool;

        private Hashtable environment;
        private String srvJndiName;
        /**
         * Keyed by the executing thread: with a pool there are at most nThreads entries; without
         * one, an entry per calling thread while it lives.
         */
        private Map<Thread, T> serviceMap;

        private boolean useIndependentThreadPool = false;

        /**
         * Constructor.
         *
         * @param nThreads    Number of threads in the requester pool
         * @param environment Specify the environment to initialize a "javax.naming.InitialContext".
         * @param srvJndiName The name of distributed service to lookup from remote NamingService (JNDI).
         */
        public ServiceDynamicProxyHandler(int nThreads,
                                          Hashtable environment,
                                          String srvJndiName) {
            // The pool is never shut down, so its threads are daemons that do not hold the JVM open.
            if (nThreads > 0) {
                useIndependentThreadPool = true;
                requesterThreadPool = Executors.newFixedThreadPool(nThreads, r -> {
                    Thread t = new Thread(r);
                    t.setDaemon(true);
                    return t;
                });
            }

            // A synchronized map because one proxy's tasks run on many threads at once, each
            // writing only its own key; its weak keys let the entries of ended threads go.
            this.serviceMap = Collections.synchronizedMap(new WeakHashMap<Thread, T>());

            this.environment = environment;
            this.srvJndiName = srvJndiName;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

            // A new task per call carries the method and arguments; the shared map lets stubs
            // persist across calls.
            RequesterTask requesterTask = new RequesterTask(
                    environment, srvJndiName, serviceMap, method, args);

            if (useIndependentThreadPool) {
                Future<Object> future = requesterThreadPool.submit(requesterTask);
                // The caller blocks until the pooled call ends; a failure is unwrapped from
                // ExecutionException, and a remote method's own exception from
                // InvocationTargetException.
                try {
                    return future.get();
                } catch (ExecutionException e) {
                    throw e.getCause() instanceof InvocationTargetException ? e.getCause().getCause() : e.getCause();
                }
            } else {
                // Runs in the caller's thread, so that thread's cached stub is used.
                try {
                    return requesterTask.call();
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }


    }

    /**
     * Task, which submitted to thread pool, to request the remote services.
     */
    private static class RequesterTask<T> implements Callable<Object> {

        private Hashtable environment;
        private String srvJndiName;
        private Map<Thread, T> serviceMap;

        private Method method;
        private Object[] args;

        /**
         * Constructor.
         *
         * @param environment Specify the environment to initialize a "javax.naming.InitialContext".
         * @param srvJndiName The name of distributed service to lookup from remote NamingService (JNDI).
         * @param method      Method object of target remote service.
         * @param args        The array of service parameter value, supplying the value for client request.
         */
        public RequesterTask(Hashtable environment, String srvJndiName,
                      Map<Thread, T> serviceMap, Method method, Object[] args) {
            this.environment = environment;
            this.srvJndiName = srvJndiName;
            this.serviceMap = serviceMap;

            this.method = method;
            this.args = args;
        }

        /**
         * Request the service
         *
         * @return The result returned by target service method invocation, can be null if the target
         * method does not have a return value.
         * @throws Exception
         */
        @Override
        public Object call() throws Exception {
            Thread thread = Thread.currentThread();
            T proxied = null;
            try{
                // A failed lookup clears this thread's entry and retries once; a second failure
                // propagates.
                proxied = findRemoteService(thread);
            }catch (Exception e){
                serviceMap.remove(thread);
                proxied = findRemoteService(thread);
            }

            try{
                // Remote-method exceptions arrive wrapped in InvocationTargetException; dropping
                // the entry makes this thread's next call look the service up again.
                return method.invoke(proxied, args);
            }catch (Exception e){
                serviceMap.remove(thread);
                throw e;
            }
        }

        /**
         * Get the remote service proxy according to the thread-service instance mapping status.
         * If the mapping exists, reuse that remote service for currently requesting thread,
         * and create it a new one if non-exists.
         * @param thread
         * @return
         * @throws NamingException
         */
        private T findRemoteService(Thread thread) throws NamingException {
            // The get and put need no lock because only the current thread touches this key.
            T remoteService = serviceMap.get(thread);
            if(remoteService == null){
                Context ctx = new InitialContext(environment);
                // Closing the context, also after a failed lookup, leaves the looked-up stub in use.
                try {
                    remoteService = (T)ctx.lookup(srvJndiName);
                } finally {
                    ctx.close();
                }

                serviceMap.put(thread, remoteService);
            }

            return remoteService;
        }

    }

}
