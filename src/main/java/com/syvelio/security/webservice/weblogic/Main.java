/*
 * Calls the remote authenticate operation once through the generated WebLogic client and prints
 * its int result, after setting connection and read timeouts of 30000 on the stub; the failure
 * path prints the elapsed time and the exception's causes.
 */
package com.syvelio.security.webservice.weblogic;

import javax.xml.rpc.Stub;

public class Main {

    public static void main(String[] args) throws Exception {
        UserService us = new UserService_Impl();
        UserPortType userPort = us.getUserPortTypeSoapPort();
        // The cast is needed because the timeouts are set through the JAX-RPC Stub property API,
        // not through UserPortType.
        Stub userStub = (Stub) userPort;
        userStub._setProperty("weblogic.wsee.transport.connection.timeout", 30000);
        userStub._setProperty("weblogic.wsee.transport.read.timeout", 30000);
        long startTime = System.currentTimeMillis();
        try {
            int result = userPort.authenticate("official", "total system", "sample.user", "PASSWORD_PLACEHOLDER", "", "");
            System.out.println(result);
        } catch (Exception e) {
            // Prints elapsed milliseconds on failure, then the cause chain at most four levels
            // deep, up to its first null.
            System.out.println("Yeo" + (System.currentTimeMillis() - startTime));
            System.out.println(e.getClass());
            Throwable cause = e;
            for (int i = 0; i < 4 && cause != null; i++)
                System.out.println(cause = cause.getCause());
        }
    }
}
