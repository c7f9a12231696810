package com.syvelio.service;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.NamingException;

/**
 * Factory responsible for the creation of the naming {@link Context} for various application servers, for
 * multiple servers a HashMap of different factories can be implemented to be used at the same time
 */
public interface ContextFactory {

    /**
     * Builds the naming context from the given environment; failures surface as NamingException to
     * the caller.
     */
    public Context getContext(Hashtable environment) throws NamingException;
}
