/*
 * Runs each call, and runInWriteMode, inside a synchronized block on one monitor. The monitor is
 * either a private object or a supplied one that other code can also synchronize on to share
 * exclusion.
 */
package com.syvelio.concurrent;

import java.lang.reflect.Method;

public class SynchronizedPolicy extends BasePolicy {

	private final Object lock;

	public SynchronizedPolicy(Object obj, boolean useInProgress) {
		super(obj, useInProgress);
		this.lock = new Object();
	}

	public SynchronizedPolicy(Object obj, boolean useInProgress, Object lock) {
		super(obj, useInProgress);
		if (lock == null) {
			throw new IllegalArgumentException("Lock is null");
		}
		this.lock = lock;

	}

	@Override
	public Object invoke(final Method method, final Object[] args)
			throws Throwable {

		if (useInProgress) {
			inProgress.getAndIncrement();
		}
		try {
			synchronized (lock) {
				// Reject is read inside the monitor, so once destroy sets it under the same
				// monitor, no later call reaches the object.
				if (reject)
					throw new IllegalStateException(
							"Resource is not available.");
				return method.invoke(obj, args);
			}

		} finally {
			if (useInProgress) {
				inProgress.getAndDecrement();
			}
		}

	}

	@Override
	public void runInWriteMode(Runnable runnable) {
		synchronized (lock) {
			runnable.run();
		}
	}
}
