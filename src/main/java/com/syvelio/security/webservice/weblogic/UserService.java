/*
 * Service interface extending JAX-RPC Service that hands out UserPortType ports, either without
 * credentials or with a username and password as Strings or bytes, plus access to WebLogic web
 * service contexts.
 */
package com.syvelio.security.webservice.weblogic;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

import weblogic.wsee.context.ContextNotFoundException;
import weblogic.wsee.context.WebServiceContext;

public interface UserService extends Service {
    public WebServiceContext context();

    public WebServiceContext joinContext() throws ContextNotFoundException;

    public UserPortType getUserPortTypeSoapPort() throws ServiceException;

    public UserPortType getUserPortTypeSoapPort(String username, String password) throws ServiceException;

    public UserPortType getUserPortTypeSoapPort(byte[] username, byte[] password) throws ServiceException;
}
