/*
 * State shared by every locking policy: the wrapped object, an optional counter of calls in
 * progress, and a volatile reject flag that each call reads. Subclasses implement invoke to
 * forward a reflected method call and runInWriteMode to run code exclusively.
 */
package com.syvelio.concurrent;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BasePolicy {
	protected final Object obj;
	protected final boolean useInProgress;
	protected final AtomicInteger inProgress;
	protected volatile boolean reject;

	public BasePolicy(Object obj, boolean useInProgress) {
		super();
		this.obj = obj;
		this.useInProgress = useInProgress;
		// The counter exists only when useInProgress is true and is null otherwise, so callers
		// check isUseInProgress before reading it.
		this.inProgress = useInProgress ? new AtomicInteger(0) : null;
	}

	public abstract Object invoke(Method method, Object[] args) throws Throwable;

	public abstract void runInWriteMode(Runnable runnable);

	public Object getObj() {
		return obj;
	}

	public AtomicInteger getInProgress() {
		return inProgress;
	}

	public boolean isUseInProgress() {
		return useInProgress;
	}

	public boolean isReject() {
		return reject;
	}

	public void setReject(boolean reject) {
		this.reject = reject;
	}

}
