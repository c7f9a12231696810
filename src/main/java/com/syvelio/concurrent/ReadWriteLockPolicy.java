/*
 * Lets calls share the read lock of a ReentrantReadWriteLock and gives methods annotated
 * WithWriteLock the exclusive write lock. Any other method, marked WithReadLock or not, takes the
 * read lock. runInWriteMode takes the write lock, so it waits for all running reads and writes.
 */
package com.syvelio.concurrent;

import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ReadWriteLockPolicy extends BasePolicy {

	private final ReentrantReadWriteLock lock;
	private final ReentrantReadWriteLock.ReadLock r;
	private final ReentrantReadWriteLock.WriteLock w;
	/**
	 * Copied into the next policy when the synchronizer builds its own lock on replacement.
	 */
	private final boolean fair;

	public ReadWriteLockPolicy(Object obj, boolean useInProgress, boolean fair) {
		super(obj, useInProgress);
		this.fair = fair;
		this.lock = new ReentrantReadWriteLock(fair);
		r = lock.readLock();
		w = lock.writeLock();
	}

	public ReadWriteLockPolicy(Object obj, boolean useInProgress,
			ReentrantReadWriteLock lock) {
		super(obj, useInProgress);
		if (lock == null) {
			throw new IllegalArgumentException("Lock is null");
		}
		this.lock = lock;
		this.fair = lock.isFair();
		r = lock.readLock();
		w = lock.writeLock();
	}

	public boolean isFair() {
		return fair;
	}

	@Override
	public Object invoke(final Method method, final Object[] args)
			throws Throwable {

		if (useInProgress) {
			inProgress.getAndIncrement();
		}
		try {
			// The annotation is read from the interface Method that the proxy passes in, so it
			// must be on the interface declaration, not on the implementing class.
			if (method.isAnnotationPresent(WithWriteLock.class)) {
				w.lock();
				try {

					if (reject)
						throw new IllegalStateException(
								"Resource is not available.");

					return method.invoke(obj, args);

				} finally {
					w.unlock();
				}
			} else {
				r.lock();
				try {
					if (reject)
						throw new IllegalStateException(
								"Resource is not available.");
					return method.invoke(obj, args);
				} finally {
					r.unlock();
				}
			}
		} finally {
			if (useInProgress) {
				inProgress.getAndDecrement();
			}
		}

	}

	@Override
	public void runInWriteMode(Runnable runnable) {
		w.lock();
		try {
			runnable.run();
		} finally {
			w.unlock();
		}
	}
}
