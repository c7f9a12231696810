/*
 * Static factories that turn a resource or an initializer into a proxy of the given interface
 * whose calls pass through a chosen policy: no locking, a monitor, a ReentrantLock or a
 * ReentrantReadWriteLock. Each factory builds a DeclarativeSynchronizer and returns only its
 * proxy, so the caller cannot later replace or destroy the resource. Factories given a ready
 * object wrap it in an Initializer and install it at once. Those given an Initializer defer it to
 * the first call on the proxy.
 */
package com.syvelio.concurrent;

import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ConcurrentUtils {
	/**
	 * Eager form: the object is installed before the proxy is returned, so getSynchronizedResource
	 * does not throw here.
	 */
	public static <R> R noOpResource(Class<R> resourceClass, final R resource) {
		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResource(resourceClass, initializer, NoOpPolicy.class,
				false);
	}

	public static <R> R synchronizedResource(Class<R> resourceClass,
			final R resource) {

		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResource(resourceClass, initializer,
				SynchronizedPolicy.class, false);

	}

	public static <R> R lockedResource(Class<R> resourceClass, final R resource) {

		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResource(resourceClass, initializer, LockPolicy.class,
				false);
	}

	public static <R> R readWriteLockedResource(Class<R> resourceClass,
			final R resource) {

		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResource(resourceClass, initializer,
				ReadWriteLockPolicy.class, false);
	}

	/**
	 * The lock's runtime type picks the policy inside DeclarativeSynchronizer. A ReentrantLock
	 * passed here as an Object gives LockPolicy rather than SynchronizedPolicy, and null gives
	 * NoOpPolicy.
	 */
	public static <R> R synchronizedResource(Class<R> resourceClass,
			final R resource, Object lock) {
		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResourceWithLock(resourceClass, initializer, lock, false);
	}

	public static <R> R lockedResource(Class<R> resourceClass,
			final R resource, ReentrantLock lock) {
		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResourceWithLock(resourceClass, initializer, lock, false);
	}

	public static <R> R readWriteLockedResource(Class<R> resourceClass,
			final R resource, ReentrantReadWriteLock lock) {
		Initializer<R> initializer = new Initializer<R>() {

			@Override
			public R initialize() {
				return resource;
			}
		};

		return syncResourceWithLock(resourceClass, initializer, lock, false);
	}

	// END SYNCED RESOURCES------------------------------------------------------------------------------

	public static <R> R noOpResource(Class<R> resourceClass,
			Initializer<R> initializer) {
		// Lazy form: initialize runs on the first proxy call under the synchronizer's monitor, and
		// a null result makes that call throw NullPointerException.
		return syncResource(resourceClass, initializer, NoOpPolicy.class, true);
	}

	public static <R> R synchronizedResource(Class<R> resourceClass,
			Initializer<R> initializer) {
		return syncResource(resourceClass, initializer,
				SynchronizedPolicy.class, true);
	}

	public static <R> R lockedResource(Class<R> resourceClass,
			Initializer<R> initializer) {
		return syncResource(resourceClass, initializer, LockPolicy.class, true);
	}

	public static <R> R readWriteLockedResource(Class<R> resourceClass,
			Initializer<R> initializer) {
		return syncResource(resourceClass, initializer,
				ReadWriteLockPolicy.class, true);
	}

	public static <R> R synchronizedResource(Class<R> resourceClass,
			Initializer<R> initializer, Object lock) {
		return syncResourceWithLock(resourceClass, initializer, lock, true);
	}

	public static <R> R lockedResource(Class<R> resourceClass,
			Initializer<R> initializer, ReentrantLock lock) {
		return syncResourceWithLock(resourceClass, initializer, lock, true);
	}

	public static <R> R readWriteLockedResource(Class<R> resourceClass,
			Initializer<R> initializer, ReentrantReadWriteLock lock) {
		return syncResourceWithLock(resourceClass, initializer, lock, true);
	}

	/**
	 * The initializer goes to the constructor only when lazy. Otherwise it is passed to
	 * setResource with no destroyer, since there is nothing to destroy yet.
	 */
	private static <R> R syncResource(Class<R> resourceClass,
			Initializer<R> initializer, Class<? extends BasePolicy> policyClass,
			boolean lazyInit) {
		DeclarativeSynchronizer<R> ds = new DeclarativeSynchronizer<R>(
				resourceClass, lazyInit ? initializer : null, policyClass);
		// This must run before getSynchronizedResource, which throws when there is no lazy
		// initializer and the state is not Running.
		if (!lazyInit) {
			ds.setResource(null, initializer);
		}
		return ds.getSynchronizedResource();
	}

	/**
	 * Same steps as syncResource, but the policy class is derived from the lock.
	 */
	private static <R> R syncResourceWithLock(Class<R> resourceClass,
			Initializer<R> initializer, Object lock, boolean lazyInit) {
		DeclarativeSynchronizer<R> ds = new DeclarativeSynchronizer<R>(
				resourceClass, lazyInit ? initializer : null, lock);
		if (!lazyInit) {
			ds.setResource(null, initializer);
		}
		return ds.getSynchronizedResource();
	}

}
