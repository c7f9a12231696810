/*
 * Hands out one dynamic proxy for an interface and routes every call on it through a replaceable
 * policy that wraps the current resource. The proxy's handler reads the policy field, which, once
 * set, holds an InitAfterDestroyPolicy whose inner policy does the real locking. Either
 * setResource or the first proxy call with a lazy initializer builds a new inner policy. destroy
 * runs the destroyer in the inner policy's write mode and marks that policy rejecting. The proxy
 * object never changes, so callers keep the same reference across replacements.
 */
package com.syvelio.concurrent;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DeclarativeSynchronizer<R> {
	/**
	 * The state moves from New to Running, from Running to Destroyed, and back to Running on
	 * setResource. isInitialized relies on this declaration order.
	 */
	private enum RunState {
		New, Running, Destroyed
	}

	private volatile RunState runState = RunState.New;
	private final Class<R> resourceClass;
	private final Class<? extends BasePolicy> policyClass;
	/**
	 * Null until the first initialization. Each setResource replaces it with a fresh wrapper, so
	 * calls already in flight keep using the wrapper they read.
	 */
	private volatile InitAfterDestroyPolicy policy;
	/**
	 * Null unless a lock was supplied, and its runtime type fixes the policy class.
	 */
	private final Object lock;
	/**
	 * Created once in the constructor and returned by getSynchronizedResource.
	 */
	private final R toReturnOutside;
	private final Initializer<R> lazyInitializer;
	private final boolean lazyInitPossible;

	public DeclarativeSynchronizer(Class<R> resourceClass) {
		this(resourceClass, null, NoOpPolicy.class);
	}

	public DeclarativeSynchronizer(Class<R> resourceClass,
			Initializer<R> lazyInitializer) {
		this(resourceClass, lazyInitializer, NoOpPolicy.class);
	}

	public DeclarativeSynchronizer(Class<R> resourceClass,
			Class<? extends BasePolicy> policyClass) {
		this(resourceClass, null, policyClass);

	}

	public DeclarativeSynchronizer(Class<R> resourceClass, Object lock) {
		this(resourceClass, null, lock);

	}

	public DeclarativeSynchronizer(Class<R> resourceClass,
			Initializer<R> lazyInitializer,
			Class<? extends BasePolicy> policyClass) {
		// Proxy.newProxyInstance accepts only interfaces, so classes are rejected here.
		if (!resourceClass.isInterface()) {
			throw new IllegalArgumentException(
					resourceClass + " is not interface.");
		}
		this.resourceClass = resourceClass;
		this.lock = null;
		this.policyClass = policyClass;
		this.lazyInitializer = lazyInitializer;
		this.lazyInitPossible = lazyInitializer != null;
		this.toReturnOutside = (R) Proxy.newProxyInstance(
				this.resourceClass.getClassLoader(),
				new Class<?>[] { this.resourceClass }, new SyncHandler());
	}

	public DeclarativeSynchronizer(Class<R> resourceClass,
			Initializer<R> lazyInitializer, Object lock) {
		if (!resourceClass.isInterface()) {
			throw new IllegalArgumentException(
					resourceClass + " is not interface.");
		}
		this.resourceClass = resourceClass;
		this.lock = lock;
		// Example: a ReentrantLock gives LockPolicy, a plain Object gives SynchronizedPolicy, and
		// null gives NoOpPolicy.
		if (lock == null) {
			this.policyClass = NoOpPolicy.class;
		} else if (lock instanceof ReentrantReadWriteLock) {
			this.policyClass = ReadWriteLockPolicy.class;
		} else if (lock instanceof ReentrantLock) {
			this.policyClass = LockPolicy.class;
		} else {
			this.policyClass = SynchronizedPolicy.class;
		}
		this.lazyInitializer = lazyInitializer;
		this.lazyInitPossible = lazyInitializer != null;
		this.toReturnOutside = (R) Proxy.newProxyInstance(
				this.resourceClass.getClassLoader(),
				new Class<?>[] { this.resourceClass }, new SyncHandler());
	}

	public R getSynchronizedResource() {
		// Without a lazy initializer, the proxy is handed out only while Running, so calling this
		// before setResource or after destroy throws.
		if (!lazyInitPossible && runState != RunState.Running) {
			throw new IllegalStateException(
					"First initialize it. Use setResource() method for initialization.");
		}
		return toReturnOutside;
	}

	/**
	 * Replaces any current resource. The old one is passed to destroyer, which may be null to skip
	 * destruction, and the new one comes from initializer.
	 */
	public synchronized void setResource(Destroyer<R> destroyer,
			Initializer<R> initializer) {

		if (initializer == null) {
			throw new IllegalArgumentException("The initializer is null.");
		}

		_setResource(destroyer, initializer);
		runState = RunState.Running;
	}

	public synchronized void destroy(final Destroyer<R> destroyer) {
		if (destroyer == null) {
			throw new IllegalArgumentException("The destroyer is null.");
		}
		// Does nothing unless Running, so a second destroy, or one before initialization, is
		// ignored.
		if (runState == RunState.Running) {

			// For locking policies, the destroyer runs under the inner policy's lock, so it waits
			// for calls holding that lock. Because reject is set in the same critical section,
			// later calls fail instead of reaching the destroyed object.
			final BasePolicy curPolicy = policy.getPolicy();

			curPolicy.runInWriteMode(new Runnable() {

				@Override
				public void run() {
					final R resource = resourceClass.cast(curPolicy.getObj());
					destroyer.destroy(resource);
					curPolicy.setReject(true);

				}
			});
			runState = RunState.Destroyed;

		}
	}

	public boolean isInitialized() {
		// True for Running and also for Destroyed.
		if (runState.ordinal() > RunState.New.ordinal()) {
			return true;
		}
		return false;
	}

	public boolean isDestroyed() {
		if (runState == RunState.Destroyed) {
			return true;
		}
		return false;
	}

	private synchronized void lazyInit() {
		// Checked again under the monitor so that concurrent first calls initialize only once.
		// Later callers find Running and return.
		if (runState == RunState.New) {
			if (!lazyInitPossible) {
				throw new IllegalStateException(
						"The owner must be set for lazy initialization.");
			}
			_setResource(null, lazyInitializer);
			runState = RunState.Running;
		}
	}

	private synchronized void _setResource(final Destroyer<R> destroyer,
			final Initializer<R> initializer) {

		// Captured before the new wrapper is published. Its calls must drain, and its object is
		// the one destroyed.
		final BasePolicy oldPolicy = policy == null ? null : policy.getPolicy();

		final InitAfterDestroyPolicy iadPolicy = new InitAfterDestroyPolicy();

		iadPolicy.runInWriteMode(new Runnable() {

			@Override
			public void run() {

				// Published while this thread holds the wrapper's lock, so new proxy calls see a
				// null inner policy and block on that lock until setPolicy has run.
				policy = iadPolicy;

				if (oldPolicy != null) {

					if (oldPolicy.isUseInProgress()) {

						// wait until calls still running on the old resource have finished
						final AtomicInteger inPrg = oldPolicy.getInProgress();
						// compareAndSet(0, 0) succeeds only when the count is zero, so this polls
						// every 3 ms until the old calls have left. An interrupt aborts with a
						// RuntimeException.
						while (!inPrg.compareAndSet(0, 0)) {

							try {
								TimeUnit.MILLISECONDS.sleep(3);
							} catch (InterruptedException e) {
								throw new RuntimeException(e);
							}
						}
					}

					if (destroyer != null) {
						final R oldResource = resourceClass
								.cast(oldPolicy.getObj());
						destroyer.destroy(oldResource);
					}

				}

				R newResource = initializer.initialize();
				if (newResource == null) {
					throw new NullPointerException("Resource is null.");
				}
				// The new policy keeps the old one's counting, fairness and panic settings.
				BasePolicy newPolicy = newPolicy(oldPolicy, newResource);
				iadPolicy.setPolicy(newPolicy);

			}
		});
	}

	private BasePolicy newPolicy(BasePolicy oldPolicy, Object newResource) {

		// The first policy always counts calls in progress, and later ones copy the setting.
		boolean useInProg = oldPolicy == null ? true
				: oldPolicy.isUseInProgress();
		BasePolicy newPolicy;
		if (NoOpPolicy.class.equals(policyClass)) {
			boolean panic = oldPolicy == null ? false
					: ((NoOpPolicy) oldPolicy).isPanic();
			newPolicy = new NoOpPolicy(newResource, useInProg, panic);
		} else if (ReadWriteLockPolicy.class.equals(policyClass)) {
			if (lock == null) {
				// A lock created here is fair by default, and a replacement keeps the old
				// fairness. A supplied lock is shared by every replacement policy.
				boolean fair = oldPolicy == null ? true
						: ((ReadWriteLockPolicy) oldPolicy).isFair();
				newPolicy = new ReadWriteLockPolicy(newResource, useInProg,
						fair);
			} else {
				newPolicy = new ReadWriteLockPolicy(newResource, useInProg,
						(ReentrantReadWriteLock) lock);
			}

		} else if (SynchronizedPolicy.class.equals(policyClass)) {
			if (lock == null) {
				newPolicy = new SynchronizedPolicy(newResource, useInProg);
			} else {
				newPolicy = new SynchronizedPolicy(newResource, useInProg,
						lock);
			}
		} else if (LockPolicy.class.equals(policyClass)) {
			if (lock == null) {
				boolean fair = oldPolicy == null ? true
						: ((LockPolicy) oldPolicy).isFair();
				newPolicy = new LockPolicy(newResource, useInProg, fair);
			} else {
				newPolicy = new LockPolicy(newResource, useInProg,
						(ReentrantLock) lock);
			}
		} else {
			throw new IllegalStateException(
					"Unsupported policy " + this.policy);
		}
		// Makes sure the new policy accepts calls, including after destroy marked the previous one
		// as rejecting.
		newPolicy.setReject(false);

		return newPolicy;
	}

	private class SyncHandler implements InvocationHandler {

		@Override
		public Object invoke(Object proxy, Method method, Object[] args)
				throws Throwable {
			// The unsynchronized check skips the monitor once initialized, and lazyInit checks
			// again under it.
			if (runState == RunState.New) {
				lazyInit();
			}
			return policy.invoke(method, args);
		}

	}

	/**
	 * Holds the current inner policy. Its own lock guards only installation, and calls made after
	 * installation go straight to the inner policy without taking it.
	 */
	private static class InitAfterDestroyPolicy extends BasePolicy {

		private volatile BasePolicy policy;
		private final Object lock;

		public InitAfterDestroyPolicy() {
			super(null, false);
			this.lock = new Object();
		}

		public Object getLock() {
			return lock;
		}

		@Override
		public Object invoke(Method method, Object[] args) throws Throwable {
			if (policy == null) {
				// initialization is still running; wait for it to finish
				synchronized (lock) {
					return policy.invoke(method, args);
				}
			} else {
				// The common path: no lock, only the volatile read of the installed policy.
				return policy.invoke(method, args);
			}
		}

		@Override
		public void runInWriteMode(Runnable runnable) {
			synchronized (lock) {
				runnable.run();
			}
		}

		public void setPolicy(BasePolicy policy) {
			this.policy = policy;
		}

		public BasePolicy getPolicy() {
			return policy;
		}

	}

}
