/*
 * Forwards calls with no locking, only checking the reject flag and counting calls in progress.
 * With panic set, methods marked WithWriteLock, and runInWriteMode, throw instead of running.
 */
package com.syvelio.concurrent;

import java.lang.reflect.Method;

public class NoOpPolicy extends BasePolicy {
	
	private final boolean panic;

	public NoOpPolicy(Object obj, boolean useInProgress, boolean panic) {
		super(obj, useInProgress);
		this.panic = panic;
	}

	public boolean isPanic() {
		return panic;
	}

	@Override
	public Object invoke(Method method, final Object[] args) throws Throwable {
		if (useInProgress) {
			inProgress.getAndIncrement();
		}
		try {
			if (reject)
				throw new IllegalStateException("Resource is not available.");

			// Reject is checked first, so a rejected resource reports that it is unavailable even
			// for write-marked methods.
			if (panic && method.isAnnotationPresent(WithWriteLock.class)) {
				throw new RuntimeException(
						"Cant run a method with write policy: " + method);
			}

			return method.invoke(obj, args);

		} finally {
			if (useInProgress) {
				inProgress.getAndDecrement();
			}
		}

	}

	@Override
	public void runInWriteMode(Runnable runnable) {
		if (panic) {
			throw new RuntimeException("Cant run in write mode : " + runnable);
		}
		runnable.run();
	}

}
