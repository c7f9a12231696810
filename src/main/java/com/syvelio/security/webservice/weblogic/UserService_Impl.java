/*
 * WebLogic client service for UserPortType: the constructors chain to the three-argument one,
 * which passes the WSDL location, the service QName, an internal descriptor path and the transport
 * info to ServiceImpl. The port stub is built on the first request and cached, and every later
 * request returns that same instance. The credential overloads replace the inherited transportInfo
 * field, and each port request re-applies HTTP transport info to the cached stub, so credentials
 * set after the stub exists still reach it.
 */
package com.syvelio.security.webservice.weblogic;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.Stub;

import weblogic.wsee.connection.transport.TransportInfo;
import weblogic.wsee.connection.transport.http.HttpTransportInfo;
import weblogic.wsee.jaxrpc.ServiceImpl;

public class UserService_Impl extends ServiceImpl implements UserService {
    /**
     * Null until the first getUserPortTypeSoapPort call, then reused.
     */
    UserPortType userPortTypeSoapPort;

    public UserService_Impl() throws ServiceException {
        this("com/fanava/psp/security/webservice/weblogic/UserService_saved_wsdl.wsdl", null);
    }

    public UserService_Impl(String wsdlurl) throws ServiceException {
        this(wsdlurl, null);
    }

    public UserService_Impl(String wsdlurl, TransportInfo transportInfo) throws ServiceException {
        super(wsdlurl, new QName("http://com/allelor/webservice/security", "UserService"), "com/fanava/psp/security/webservice/weblogic/UserService_internaldd.xml", transportInfo);
    }

    public UserPortType getUserPortTypeSoapPort() throws ServiceException {
        if (this.userPortTypeSoapPort == null) {
            this.userPortTypeSoapPort = new UserPortType_Stub(this._getPort("UserPortTypeSoapPort"), this);
        }

        // Only HTTP transport info is set on the stub here; other kinds are not.
        if (this.transportInfo != null && this.transportInfo instanceof HttpTransportInfo) {
            ((Stub) this.userPortTypeSoapPort)._setProperty("weblogic.wsee.connection.transportinfo", this.transportInfo);
        }

        return this.userPortTypeSoapPort;
    }

    public UserPortType getUserPortTypeSoapPort(String username, String password) throws ServiceException {
        // Credentials are replaced only when both are non-null; otherwise the earlier
        // transportInfo is kept.
        if (username != null & password != null) {
            HttpTransportInfo httpInfo = new HttpTransportInfo();
            // String.getBytes uses the platform default charset.
            httpInfo.setUsername(username.getBytes());
            httpInfo.setPassword(password.getBytes());
            this.transportInfo = httpInfo;
        }

        return this.getUserPortTypeSoapPort();
    }

    public UserPortType getUserPortTypeSoapPort(byte[] username, byte[] password) throws ServiceException {
        if (username != null & password != null) {
            HttpTransportInfo httpInfo = new HttpTransportInfo();
            httpInfo.setUsername(username);
            httpInfo.setPassword(password);
            this.transportInfo = httpInfo;
        }

        return this.getUserPortTypeSoapPort();
    }
}
