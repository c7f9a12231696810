/*
 * Runtime-visible marker for interface methods that ReadWriteLockPolicy runs under the write lock
 * and that a panicking NoOpPolicy refuses.
 */
package com.syvelio.concurrent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@Inherited
public @interface WithWriteLock {

}
