/*
 * Serializes every call on the wrapped object through one ReentrantLock. The lock is either its
 * own, with the given fairness, or a supplied one that other code may share. runInWriteMode takes
 * the same lock, so destruction waits for any call that holds it.
 */
package com.syvelio.concurrent;

import java.lang.reflect.Method;
import java.util.concurrent.locks.ReentrantLock;

public class LockPolicy extends BasePolicy {

	private final ReentrantLock lock;
	private final boolean fair;

	public LockPolicy(Object obj, boolean useInProgress, boolean fair) {
		super(obj, useInProgress);
		this.fair = fair;
		this.lock = new ReentrantLock(fair);
	}

	public LockPolicy(Object obj, boolean useInProgress, ReentrantLock lock) {
		super(obj, useInProgress);
		if (lock == null) {
			throw new IllegalArgumentException("Lock is null");
		}
		this.lock = lock;
		this.fair = lock.isFair();
	}

	public boolean isFair() {
		return fair;
	}

	@Override
	public Object invoke(final Method method, final Object[] args)
			throws Throwable {

		// The counter goes up before waiting on the lock, so a caller blocked on the lock still
		// counts as in progress and delays replacement.
		if (useInProgress) {
			inProgress.getAndIncrement();
		}
		try {
			lock.lock();
			try {
				if (reject)
					throw new IllegalStateException(
							"Resource is not available.");
				return method.invoke(obj, args);
			} finally {
				lock.unlock();
			}

		} finally {
			if (useInProgress) {
				inProgress.getAndDecrement();
			}
		}

	}

	@Override
	public void runInWriteMode(Runnable runnable) {
		lock.lock();
		try {
			runnable.run();
		} finally {
			lock.unlock();
		}
	}
}
