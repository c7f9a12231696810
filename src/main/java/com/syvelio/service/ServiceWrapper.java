package com.syvelio.service;

import com.syvelio.concurrent.ConcurrentUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * <p>
 * Wraps a remote service in a dynamic proxy of its remote interface. Calls on the proxy run on a pool of
 * threadPoolSize threads; each pool thread builds its own reference once, through the {@link Builder} in a
 * naming {@link Context} from the {@link ContextFactory}, and keeps it in an internal map that is cleared when it
 * grows past sizeLimitOnMap. When a call throws, the {@link BehaviorOnExceptionSet} decides whether that thread's
 * reference is dropped, so that its next call builds a new one, or kept.
 * </p>
 * <p>
 * Calls run under the read lock; the management interface from {@link #getManagement()} runs the methods
 * marked WithWriteLock under the write lock, so a change waits for the running calls.
 * </p>
 */
public class ServiceWrapper<T> implements ServiceManagement<T> {

    /**
     * Builds a reference to the remote service from a naming context and its JNDI name.
     */
    public interface Builder<T> {
        T build(Context context, String jndiName) throws NamingException;
    }

    /**
     * What happens to a thread's reference when a call throws an exception whose class is in the exception set;
     * an exception outside the set gets the other treatment.
     */
    public enum BehaviorOnExceptionSet {
        DropReference, KeepReference
    }

    private final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    private final Map<Thread, T> references = new ConcurrentHashMap<Thread, T>();
    private final T service;
    private final ServiceManagement<T> management;

    private Builder<T> builder = new Builder<T>() {
        @SuppressWarnings("unchecked")
        @Override
        public T build(Context context, String jndiName) throws NamingException {
            return (T) context.lookup(jndiName);
        }
    };
    private ContextFactory contextFactory = new ContextFactory() {
        @Override
        public Context getContext(Hashtable environment) throws NamingException {
            return new InitialContext(environment);
        }
    };
    private Hashtable environment;
    private String srvJndiName;
    private Set<Class<? extends Exception>> exceptionSet = new HashSet<Class<? extends Exception>>();
    // With an empty exception set every exception drops the reference.
    private BehaviorOnExceptionSet behavior = BehaviorOnExceptionSet.KeepReference;
    private int sizeLimitOnMap = 100;
    private int threadPoolSize;
    private ExecutorService threadPool;

    @SuppressWarnings("unchecked")
    public ServiceWrapper(Class<T> remoteInterfaceClass, Hashtable environment, String srvJndiName, int threadPoolSize) {
        this.environment = environment;
        this.srvJndiName = srvJndiName;
        setThreadPoolSize(threadPoolSize);
        this.service = (T) Proxy.newProxyInstance(remoteInterfaceClass.getClassLoader(),
                new Class[] { remoteInterfaceClass }, new WrapperHandler());
        this.management = ConcurrentUtils.readWriteLockedResource(ServiceManagement.class, this, lock);
    }

    /**
     * @return the proxy of the remote interface
     */
    public T getService() {
        return service;
    }

    /**
     * @return this wrapper as its management interface, with the setters taking the write lock
     */
    public ServiceManagement<T> getManagement() {
        return management;
    }

    private Object call(Method method, Object[] args) throws Exception {
        Thread thread = Thread.currentThread();
        T reference = references.get(thread);
        if (reference == null) {
            Context context = contextFactory.getContext(environment);
            try {
                reference = builder.build(context, srvJndiName);
            } finally {
                context.close();
            }
            references.put(thread, reference);
            if (references.size() > sizeLimitOnMap)
                references.clear();
        }
        try {
            return method.invoke(reference, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            boolean inSet = false;
            for (Class<? extends Exception> exceptionClass : exceptionSet)
                inSet |= exceptionClass.isInstance(cause);
            if (inSet == (behavior == BehaviorOnExceptionSet.DropReference))
                references.remove(thread);
            throw e;
        }
    }

    private class WrapperHandler implements InvocationHandler {
        @Override
        public Object invoke(Object proxy, final Method method, final Object[] args) throws Throwable {
            lock.readLock().lock();
            try {
                return threadPool.submit(() -> call(method, args)).get();
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                throw cause instanceof InvocationTargetException ? cause.getCause() : cause;
            } finally {
                lock.readLock().unlock();
            }
        }
    }

    @Override
    public Builder<T> getBuilder() {
        return builder;
    }

    @Override
    public void setBuilder(Builder<T> builder) {
        this.builder = builder;
        references.clear();
    }

    @Override
    public Hashtable getEnvironement() {
        return environment;
    }

    @Override
    public void setEnvironement(Hashtable environment) {
        this.environment = environment;
        references.clear();
    }

    @Override
    public String getSrvJndiName() {
        return srvJndiName;
    }

    @Override
    public void setSrvJndiName(String srvJndiName) {
        this.srvJndiName = srvJndiName;
        references.clear();
    }

    @Override
    public ContextFactory getContextFactory() {
        return contextFactory;
    }

    @Override
    public void setContextFactory(ContextFactory contextFactory) {
        this.contextFactory = contextFactory;
        references.clear();
    }

    @Override
    public Set<Class<? extends Exception>> getExceptionSet() {
        return exceptionSet;
    }

    @Override
    public void setExceptionSet(Set<Class<? extends Exception>> exceptionSet) {
        this.exceptionSet = exceptionSet;
    }

    @Override
    public BehaviorOnExceptionSet getBehavior() {
        return behavior;
    }

    @Override
    public void setBehavior(BehaviorOnExceptionSet behavior) {
        this.behavior = behavior;
    }

    @Override
    public int getSizeLimitOnMap() {
        return sizeLimitOnMap;
    }

    @Override
    public void setSizeLimitOnMap(int sizeLimt) {
        this.sizeLimitOnMap = sizeLimt;
    }

    @Override
    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    /**
     * The old pool finishes its queued calls and ends; its threads' references stay in the map until it is
     * cleared. A size the new pool refuses leaves the old pool in place.
     */
    @Override
    public void setThreadPoolSize(int size) {
        ExecutorService pool = Executors.newFixedThreadPool(size);
        if (threadPool != null)
            threadPool.shutdown();
        this.threadPoolSize = size;
        this.threadPool = pool;
    }
}
