/*
 * Callback that creates the resource. A null result is rejected with NullPointerException.
 */
package com.syvelio.concurrent;

public interface Initializer<R> {
	R initialize();
}
