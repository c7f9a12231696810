package com.syvelio.service;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Utility class to return reference to remote services. 
 * This class supports the application servers Weblogic and JBoss
 */
public class ServiceLocator {

    public enum ApplicationServersEnum {
        Weblogic10, jboss404GA
    }

    /*
     * Returns the object bound to the given JNDI name in a Weblogic context, or null on a naming failure
     */

    public static Object lookup(String providerURL, String securityPrincipal, String securityCredentials, ApplicationServersEnum appServer, String jndiName) {

        Properties properties = new Properties();
        properties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
        properties.put(Context.PROVIDER_URL, providerURL);
        properties.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
        properties.put(Context.SECURITY_CREDENTIALS, securityCredentials);
        // Every server type is looked up through the Weblogic initial context factory, whatever
        // appServer says.
        Context ctx;
        try {
            ctx = new InitialContext(properties);
            // Both branches do the same plain lookup, so appServer never changes the name used
            // here.
            switch (appServer) {

            case jboss404GA:
                return ctx.lookup(jndiName);
            default:
                return ctx.lookup(jndiName);
            }

        } catch (NamingException e) {
            // A naming failure is only printed; callers must treat a null return as "not found or
            // lookup failed".
            e.printStackTrace();
        }
        return null;
    }

    /**
     * <p>
     * Returns remote service/manager from the JNDI context. 
     * A service running in the same application server can be accessed through its local interface by
     * invoking method getLocalService in this class
     * @param providerURL , url of server one or comma separated  URL eg t3://localhost:7061, t3://localhost:7161
     * @param securityPrincipal, security principle of application server
     * @param securityCredentials, security credentials of application server
     * @param appServer, Application server type , currently supports Weblogic10,jboss404GA
     * @param jndiName, JNDI name of Service/Manager
     * @param remoteInterfaceClass, Remote interface class class of EJB3 service
     * @return Remote object or null
     * 
     */
    public static Object getRemoteService(String providerURL, String securityPrincipal, String securityCredentials, ApplicationServersEnum appServer,
            String jndiName, Class remoteInterfaceClass) {

        Object resourceRef = null;
        try {
            Properties properties = new Properties();
            properties.put(Context.INITIAL_CONTEXT_FACTORY, "weblogic.jndi.WLInitialContextFactory");
            properties.put(Context.PROVIDER_URL, providerURL);
            properties.put(Context.SECURITY_PRINCIPAL, securityPrincipal);
            properties.put(Context.SECURITY_CREDENTIALS, securityCredentials);
            Context ctx = new InitialContext(properties);

            // The remote name differs per server: JBoss appends "/remote", Weblogic appends "#"
            // plus the interface's full class name, e.g. "OrderService#com.x.OrderRemote".
            switch (appServer) {

            case jboss404GA:
                resourceRef = ctx.lookup(jndiName + "/remote");
                break;
            case Weblogic10:
                // remoteInterfaceClass is only read for Weblogic10; a null class there throws and
                // ends in the catch below, returning null.
                resourceRef = ctx.lookup(jndiName + "#" + remoteInterfaceClass.getName());
                break;
            }
            return resourceRef;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }

    }

    /******************* Method to get the ejb service given the jndi name using local Interface ***************************/
    public static Object getLocalService(ApplicationServersEnum appServer, String jndiName) throws Exception {

        Object resourceRef = null;
        try {
            // No environment is passed, so this only resolves beans inside the caller's own
            // server.
            InitialContext ctx = new InitialContext();
            switch (appServer) {

            // JBoss binds the local view under the JNDI name plus "/local"; Weblogic reads it from
            // the component's env under ejb/.
            case jboss404GA:
                resourceRef = ctx.lookup(jndiName + "/local");
                break;
            case Weblogic10:
                resourceRef = ctx.lookup("java:comp/env/ejb/" + jndiName);
                break;
            }

            return resourceRef;
        } catch (Exception ex) {

            // Unlike the remote lookup, failures here are logged and rethrown instead of hidden
            // behind null.
            System.out.println("exception in getting local service in  ServiceLocator " + ex);
            throw ex;
        }

    }

}
