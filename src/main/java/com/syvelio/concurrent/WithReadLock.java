/*
 * Runtime-visible marker for interface methods. ReadWriteLockPolicy gives the read lock to any
 * method that lacks WithWriteLock.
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
public @interface WithReadLock {

}
