package com.syvelio.service;

import com.syvelio.concurrent.WithWriteLock;

import java.util.Hashtable;
import java.util.Set;

/**
 * <p>
 * A management interface for the {@link ServiceWrapper} , through it's interface one can monitor and control various
 * parameters of the {@link ServiceWrapper}
 *
 * @see ServiceWrapper
 */
public interface ServiceManagement<T> {

    /**
     * Returns the {@link ServiceWrapper.Builder} object used by {@link ServiceWrapper} to create reference to Ejb3 remote service
     * 
     * @return {@link ServiceWrapper.Builder} object
     */
    ServiceWrapper.Builder<T> getBuilder();

    /**
     * Used to set {@link ServiceWrapper.Builder} object for the {@link ServiceWrapper}
     * @param builder, {@link ServiceWrapper.Builder} to new object for {@link ServiceWrapper}.
     */
    @WithWriteLock
    void setBuilder(ServiceWrapper.Builder<T> builder);

    /**
     * Returns the {@link Hashtable} map used by {@link ServiceWrapper} to create reference to Ejb3 remote service
     * 
     * @return {@link Hashtable} object
     */
    Hashtable getEnvironement();

    /**
     * Used to set {@link Hashtable} map for the {@link ServiceWrapper}
     * @param environment, {@link Hashtable}
     */
    @WithWriteLock
    void setEnvironement(Hashtable environment);

    /**
     * Returns the JNDI name for Ejb3 remote service bean for {@link ServiceWrapper}
     * 
     * @return JNDI name
     */
    String getSrvJndiName();

    /**
     * Used to set the JNDI name for Ejb3 remote service bean for {@link ServiceWrapper}
     * 
     * @param srvJndiName, the JNDI name
     */
    @WithWriteLock
    void setSrvJndiName(String srvJndiName);

    /**
     * Returns the {@link ContextFactory} used by {@link ServiceWrapper} to create the naming context
     * 
     * @return {@link ContextFactory}
     */
    ContextFactory getContextFactory();

    /**
     * Sets the {@link ContextFactory} for {@link ServiceWrapper} to create the naming context
     * 
     * @param contextFactory, theContextFactory
     */
    @WithWriteLock
    void setContextFactory(ContextFactory contextFactory);

    /**
     * Returns the {@link Exception} classes {@link Set} currently used by Ejb3 service
     * 
     * @return {@link Exception} classes {@link Set}
     */
    Set<Class<? extends Exception>> getExceptionSet();

    /**
     * Used to set the {@link Exception} classes {@link Set} for Ejb3 service
     * 
     * @param exceptionSet, the {@link Exception} classes {@link Set}
     */
    @WithWriteLock
    void setExceptionSet(Set<Class<? extends Exception>> exceptionSet);

    /**
     * Returns the current {@link ServiceWrapper.BehaviorOnExceptionSet} applied on Ejb3 remote service
     * 
     * @return {@link ServiceWrapper.BehaviorOnExceptionSet}
     */
    ServiceWrapper.BehaviorOnExceptionSet getBehavior();

    /**
     * Used to set the current {@link ServiceWrapper.BehaviorOnExceptionSet} for the Ejb3 remote service, it alters the
     * mechanism of handling the {@link Exception} classes Set defined in {@link #setExceptionSet(Set)}
     * 
     * @param behavior, {@link ServiceWrapper.BehaviorOnExceptionSet} object to alter the current mechanism of
     *        {@link Exception} handling in {@link ServiceWrapper}
     */
    @WithWriteLock
    void setBehavior(ServiceWrapper.BehaviorOnExceptionSet behavior);

    /**
     * Returns the threshold on {@link ServiceWrapper}'s size limit on its internal map
     * 
     * @return size threshold limit on {@link ServiceWrapper}'s internal map
     */
    int getSizeLimitOnMap();

    /**
     * Used to set the threshold on {@link ServiceWrapper}'s size limit on its internal map
     * 
     * @param sizeLimt, a valid integer size
     */
    @WithWriteLock
    void setSizeLimitOnMap(int sizeLimt);

    /**
     * Returns the size of Thread pool used by {@link ServiceWrapper}
     * 
     * @return size of the thread pool used
     */
    int getThreadPoolSize();

    /**
     * Used to set the size of the thread pool used by {@link ServiceWrapper}
     * 
     * @param size, size of pool
     * @see ServiceWrapper
     */

    @WithWriteLock
    void setThreadPoolSize(int size);
}
