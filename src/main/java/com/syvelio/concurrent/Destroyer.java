/*
 * Callback given the current resource so it can be released when destroyed or replaced.
 */
package com.syvelio.concurrent;

public interface Destroyer<R> {
	void destroy(R resource);
}
