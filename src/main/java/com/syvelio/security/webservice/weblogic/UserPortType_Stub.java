/*
 * Client-side SOAP proxy that turns each UserPortType call into a named operation sent through the
 * WebLogic StubImpl base class. Each operation has two forms. The blocking form packs its
 * arguments into a positional array, calls _invoke and casts the reply to the declared return
 * type. The Async form sets stub properties that request asynchronous dispatch, makes the same
 * _invoke call and clears the async flag, context, method name and return type in a finally block.
 * Those properties live on the stub instance, so they share state with any other call made through
 * the same instance, and every failure reaches the caller as a RemoteException.
 */
package com.syvelio.security.webservice.weblogic;

import com.allelor.webservice.security.ArrayOfJavaLangstring_Literal;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.ServiceException;
import javax.xml.rpc.soap.SOAPFaultException;

import weblogic.wsee.async.AsyncPreCallContext;
import weblogic.wsee.jaxrpc.ServiceImpl;
import weblogic.wsee.jaxrpc.StubImpl;
import weblogic.wsee.tools.clientgen.stubgen.StubSerialWrapper;
import weblogic.wsee.wsdl.WsdlPort;

/**
 * Declares Serializable, but the stub itself is never written: the writeReplace hook at the end
 * swaps in a wrapper object.
 */
public class UserPortType_Stub extends StubImpl implements UserPortType, Serializable
{

    /**
     * Binds the stub to the given WSDL port and service and registers UserPortType as the
     * interface whose operations it serves; a ServiceException from the base constructor
     * propagates unchanged.
     */
    public UserPortType_Stub(WsdlPort port, ServiceImpl service) throws ServiceException
    {
        super(port, com.syvelio.security.webservice.weblogic.UserPortType.class, service);
    }

    /**
     * Sends ulgId then appName as the two positional arguments of isUserInValidPeriod and returns
     * the reply cast to Boolean; a null reply passes through the cast and is returned as null.
     */
    public Boolean isUserInValidPeriod(Integer ulgId, String appName)
        throws RemoteException
    {
        // The list order is the parameter order _invoke receives, so swapping two add calls would
        // send each value under the other parameter without any compile-time error.
        ArrayList _args_list = new ArrayList();
        _args_list.add(ulgId);
        _args_list.add(appName);
        try
        {
            Object _invoke__result = _invoke("isUserInValidPeriod", _args_list.toArray());
            return (Boolean)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            // A JAXRPCException is unwrapped: only its message and linked cause go into the
            // RemoteException, so the JAXRPCException itself is not in the cause chain.
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            // SOAP faults are turned into text by the base-class helper, so the server's fault
            // details appear in the RemoteException message, with the fault kept as cause.
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            // Catches everything else, including a ClassCastException from the cast above if the
            // reply has an unexpected type, so callers only ever see RemoteException.
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Requests asynchronous dispatch of the same operation with the same two arguments; apc
     * carries the caller's context, and no Boolean comes back from this method.
     */
    public void isUserInValidPeriodAsync(AsyncPreCallContext apc, Integer ulgId, String appName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        // These properties are read by _invoke, so they have to be set before the call; the return
        // type is passed as a type-name string matching the blocking form's Boolean.
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "isUserInValidPeriod");
        _setProperty("weblogic.wsee.operation.name", "isUserInValidPeriod");
        _setProperty("weblogic.wsee.return.type", "java.lang.Boolean");
        _args_list.add(ulgId);
        _args_list.add(appName);
        try
        {
            // The asynchronous form discards whatever _invoke returns.
            _invoke("isUserInValidPeriod", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            // Runs on success and on failure alike, so the async flag and context set above do not
            // stay on the stub for the next call made through it.
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends five strings in the order domain, user, current app, new app, new role, and unboxes
     * the Integer reply to int.
     */
    public int changeRoleOfUser(String domainName, String userName, String curAppName, String newAppName, String newRoleName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(curAppName);
        _args_list.add(newAppName);
        _args_list.add(newRoleName);
        try
        {
            Object _invoke__result = _invoke("changeRoleOfUser", _args_list.toArray());
            // If the reply is null, intValue throws a NullPointerException, which the Throwable
            // branch turns into a RemoteException instead of returning a default such as 0.
            return ((Integer)_invoke__result).intValue();
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of changeRoleOfUser; apc is the only extra argument, and the five strings keep
     * the blocking order.
     */
    public void changeRoleOfUserAsync(AsyncPreCallContext apc, String domainName, String userName, String curAppName, String newAppName, String newRoleName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "changeRoleOfUser");
        _setProperty("weblogic.wsee.operation.name", "changeRoleOfUser");
        // The primitive name int is used here because the blocking form returns int after
        // unboxing, not Integer.
        _setProperty("weblogic.wsee.return.type", "int");
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(curAppName);
        _args_list.add(newAppName);
        _args_list.add(newRoleName);
        try
        {
            // Same positional array as the blocking call; a failure while sending still goes
            // through the three catch branches and then the finally block.
            _invoke("changeRoleOfUser", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends the six login values in order (domain, app, user, credential, machine, ip) and returns
     * the reply unboxed to int.
     */
    public int authenticate(String domainName, String appName, String userName, String userCredential, String machine, String ip)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(appName);
        _args_list.add(userName);
        _args_list.add(userCredential);
        _args_list.add(machine);
        _args_list.add(ip);
        
        try
        {
            // The method either returns an int or throws RemoteException; a null or non-Integer
            // reply fails in the unboxing line and is wrapped like any transport error.
            Object _invoke__result = _invoke("authenticate", _args_list.toArray());
            return ((Integer)_invoke__result).intValue();
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of authenticate; the six values follow apc in the same order, and the credential
     * travels in the argument array exactly as in the blocking call.
     */
    public void authenticateAsync(AsyncPreCallContext apc, String domainName, String appName, String userName, String userCredential, String machine, String ip)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "authenticate");
        _setProperty("weblogic.wsee.operation.name", "authenticate");
        // Like every other int-returning async method here, the return type is given as the
        // primitive name.
        _setProperty("weblogic.wsee.return.type", "int");
        _args_list.add(domainName);
        _args_list.add(appName);
        _args_list.add(userName);
        _args_list.add(userCredential);
        _args_list.add(machine);
        _args_list.add(ip);
        try
        {
            _invoke("authenticate", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            // Clearing these keeps the async flag from affecting a later blocking authenticate on
            // the same stub.
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends domain, user, application and role in that order; here the user comes before the
     * application, unlike authenticate, where the application is second.
     */
    public int addRoleToUser(String domainName, String userName, String appName, String roleName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(appName);
        _args_list.add(roleName);
        try
        {
            Object _invoke__result = _invoke("addRoleToUser", _args_list.toArray());
            // Unboxes the Integer reply; a null reply ends in a RemoteException through the
            // Throwable branch.
            return ((Integer)_invoke__result).intValue();
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of addRoleToUser, with the same user-before-application argument order as the
     * blocking form.
     */
    public void addRoleToUserAsync(AsyncPreCallContext apc, String domainName, String userName, String appName, String roleName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "addRoleToUser");
        _setProperty("weblogic.wsee.operation.name", "addRoleToUser");
        _setProperty("weblogic.wsee.return.type", "int");
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(appName);
        _args_list.add(roleName);
        try
        {
            // The result is not read; the caller gets no int from this form.
            _invoke("addRoleToUser", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends domain and user name and returns the reply cast to String; a null reply is returned as
     * null rather than raising an error.
     */
    public String forgetPassword(String domainName, String userName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        try
        {
            Object _invoke__result = _invoke("forgetPassword", _args_list.toArray());
            return (String)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of forgetPassword; the return type is recorded as java.lang.String, the class the
     * blocking form casts to.
     */
    public void forgetPasswordAsync(AsyncPreCallContext apc, String domainName, String userName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "forgetPassword");
        _setProperty("weblogic.wsee.operation.name", "forgetPassword");
        _setProperty("weblogic.wsee.return.type", "java.lang.String");
        _args_list.add(domainName);
        _args_list.add(userName);
        try
        {
            // Any exception, including a SOAP fault, is reported as a RemoteException before the
            // finally block clears the properties.
            _invoke("forgetPassword", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends domain, user and application and returns the reply cast to
     * ArrayOfJavaLangstring_Literal from the imported package, not to String[].
     */
    public ArrayOfJavaLangstring_Literal getRolesOfUserInApplication(String domainName, String userName, String appName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(appName);
        try
        {
            Object _invoke__result = _invoke("getRolesOfUserInApplication", _args_list.toArray());
            // A reply of any other class becomes a ClassCastException, which the Throwable branch
            // reports as a RemoteException.
            return (ArrayOfJavaLangstring_Literal)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of getRolesOfUserInApplication, with the same three arguments after apc.
     */
    public void getRolesOfUserInApplicationAsync(AsyncPreCallContext apc, String domainName, String userName, String appName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "getRolesOfUserInApplication");
        _setProperty("weblogic.wsee.operation.name", "getRolesOfUserInApplication");
        // The return type is given by its fully qualified class name, the same class the blocking
        // form casts to.
        _setProperty("weblogic.wsee.return.type", "com.allelor.webservice.security.ArrayOfJavaLangstring_Literal");
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(appName);
        try
        {
            _invoke("getRolesOfUserInApplication", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends domain, user, application and object name and returns the reply as the same wrapper
     * type as getRolesOfUserInApplication.
     */
    public ArrayOfJavaLangstring_Literal authorize(String domainName, String userName, String applicationName, String objName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(applicationName);
        _args_list.add(objName);
        try
        {
            Object _invoke__result = _invoke("authorize", _args_list.toArray());
            return (ArrayOfJavaLangstring_Literal)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of authorize; the four strings keep the blocking order, with objName last.
     */
    public void authorizeAsync(AsyncPreCallContext apc, String domainName, String userName, String applicationName, String objName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "authorize");
        _setProperty("weblogic.wsee.operation.name", "authorize");
        _setProperty("weblogic.wsee.return.type", "com.allelor.webservice.security.ArrayOfJavaLangstring_Literal");
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(applicationName);
        _args_list.add(objName);
        try
        {
            // Only the send happens here; the wrapper-type reply is not returned by this method.
            _invoke("authorize", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Role comes before domain here, the reverse of the operations in this stub that take the
     * domain first. The reply is cast to Object[], so element types are not checked and callers
     * must cast each element.
     */
    public Object[] findUserByRoleandDomain(String role, String domain)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(role);
        _args_list.add(domain);
        try
        {
            Object _invoke__result = _invoke("findUserByRoleandDomain", _args_list.toArray());
            // A null reply is returned as null; a reply that is not an object array is reported
            // through the Throwable branch.
            return (Object[])_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of findUserByRoleandDomain, keeping role first and domain second after apc.
     */
    public void findUserByRoleandDomainAsync(AsyncPreCallContext apc, String role, String domain)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "findUserByRoleandDomain");
        _setProperty("weblogic.wsee.operation.name", "findUserByRoleandDomain");
        // The array type is written in source form, java.lang.Object[], as the return-type name.
        _setProperty("weblogic.wsee.return.type", "java.lang.Object[]");
        _args_list.add(role);
        _args_list.add(domain);
        try
        {
            _invoke("findUserByRoleandDomain", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends the single ulgId, the same kind of value isUserInValidPeriod and getUserPeriodBoundary
     * take, and returns the reply cast to Boolean.
     */
    public Boolean logout(Integer ulgId)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(ulgId);
        try
        {
            Object _invoke__result = _invoke("logout", _args_list.toArray());
            return (Boolean)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of logout; the one-element argument list still goes to _invoke as an array.
     */
    public void logoutAsync(AsyncPreCallContext apc, Integer ulgId)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "logout");
        _setProperty("weblogic.wsee.operation.name", "logout");
        _setProperty("weblogic.wsee.return.type", "java.lang.Boolean");
        _args_list.add(ulgId);
        try
        {
            _invoke("logout", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            // Removal happens even when _invoke throws, so a failed async logout does not leave
            // the stub in async mode.
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends ten values in a fixed order: eight strings, then personTypeId and credentialTypeId as
     * Integers. A null Integer is added to the list as null, not as zero.
     */
    public int addUser(String name, String title, String credential, String code, String email, String hintQuest, String answer, String domName, Integer personTypeId, Integer credentialTypeId)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(name);
        _args_list.add(title);
        _args_list.add(credential);
        _args_list.add(code);
        _args_list.add(email);
        _args_list.add(hintQuest);
        _args_list.add(answer);
        _args_list.add(domName);
        _args_list.add(personTypeId);
        _args_list.add(credentialTypeId);
        try
        {
            Object _invoke__result = _invoke("addUser", _args_list.toArray());
            // Unboxes the Integer reply; a null reply ends in a RemoteException, not 0.
            return ((Integer)_invoke__result).intValue();
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of addUser, with apc followed by the same ten values in the same order.
     */
    public void addUserAsync(AsyncPreCallContext apc, String name, String title, String credential, String code, String email, String hintQuest, String answer, String domName, Integer personTypeId, Integer credentialTypeId)
        throws RemoteException
    {
        // The list is filled after the properties are set, but only the _invoke call depends on
        // the properties already being in place.
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "addUser");
        _setProperty("weblogic.wsee.operation.name", "addUser");
        _setProperty("weblogic.wsee.return.type", "int");
        _args_list.add(name);
        _args_list.add(title);
        _args_list.add(credential);
        _args_list.add(code);
        _args_list.add(email);
        _args_list.add(hintQuest);
        _args_list.add(answer);
        _args_list.add(domName);
        _args_list.add(personTypeId);
        _args_list.add(credentialTypeId);
        try
        {
            // The ten-element array is passed exactly as in the blocking form.
            _invoke("addUser", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Takes the same ulgId and appName pair as isUserInValidPeriod but returns the reply cast to
     * String.
     */
    public String getUserPeriodBoundary(Integer ulgId, String appName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(ulgId);
        _args_list.add(appName);
        try
        {
            Object _invoke__result = _invoke("getUserPeriodBoundary", _args_list.toArray());
            return (String)_invoke__result;
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of getUserPeriodBoundary; the return type is recorded as java.lang.String.
     */
    public void getUserPeriodBoundaryAsync(AsyncPreCallContext apc, Integer ulgId, String appName)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "getUserPeriodBoundary");
        _setProperty("weblogic.wsee.operation.name", "getUserPeriodBoundary");
        _setProperty("weblogic.wsee.return.type", "java.lang.String");
        _args_list.add(ulgId);
        _args_list.add(appName);
        try
        {
            // Failures are wrapped the same way as in the blocking form before the finally block
            // runs.
            _invoke("getUserPeriodBoundary", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Sends the old password, the new password and its confirmation as separate strings after
     * domain and user; the stub itself does not compare the two new values.
     */
    public int userChangePassword(String domainName, String userName, String oldPassword, String newPassword, String newPasswordConfirm)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(oldPassword);
        _args_list.add(newPassword);
        _args_list.add(newPasswordConfirm);
        try
        {
            Object _invoke__result = _invoke("userChangePassword", _args_list.toArray());
            // Unboxes the Integer reply; a missing reply surfaces as a RemoteException through the
            // Throwable branch.
            return ((Integer)_invoke__result).intValue();
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
    }

    /**
     * Async form of userChangePassword; the five strings follow apc in the blocking order.
     */
    public void userChangePasswordAsync(AsyncPreCallContext apc, String domainName, String userName, String oldPassword, String newPassword, String newPasswordConfirm)
        throws RemoteException
    {
        ArrayList _args_list = new ArrayList();
        _setProperty("weblogic.wsee.async.invoke", "true");
        _setProperty("weblogic.wsee.async.pre.call.context", apc);
        _setProperty("weblogic.wsee.method.name", "userChangePassword");
        _setProperty("weblogic.wsee.operation.name", "userChangePassword");
        _setProperty("weblogic.wsee.return.type", "int");
        _args_list.add(domainName);
        _args_list.add(userName);
        _args_list.add(oldPassword);
        _args_list.add(newPassword);
        _args_list.add(newPasswordConfirm);
        try
        {
            // The int result is not available from this form.
            _invoke("userChangePassword", _args_list.toArray());
        } catch(JAXRPCException _j2ee_jre) {
            throw new RemoteException(_j2ee_jre.getMessage(), _j2ee_jre.getLinkedCause());
        }catch(SOAPFaultException _fault) {
            throw new RemoteException(_soapFault2String(_fault), _fault);
        } catch(Throwable _fault) {
            throw new RemoteException(_fault.getMessage(), _fault);
        }
        finally {
            _removeProperty("weblogic.wsee.async.invoke");
            _removeProperty("weblogic.wsee.async.pre.call.context");
            _removeProperty("weblogic.wsee.method.name");
            _removeProperty("weblogic.wsee.return.type");
        }
    }

    /**
     * Java serialization calls this private hook and writes the returned StubSerialWrapper in
     * place of the stub, so StubImpl's own state is not serialized directly.
     */
    private Object writeReplace()
        throws ObjectStreamException
    {
        HashMap portMap = new HashMap();
        // The map sends the one known port name to itself. For any other port name, get returns
        // null and the wrapper gets a null port name; a stub on UserPortTypeSoapPort is written
        // with that same name.
        portMap.put("UserPortTypeSoapPort", "UserPortTypeSoapPort");
        // The wrapper receives only a fixed service class name, the mapped port name and the
        // stub's user properties, so no other stub state is handed to it.
        return new StubSerialWrapper("com.fanava.psp.security.webservice.weblogic.UserService", (String)portMap.get(_getPortName()), _getUserProperties());
    }
}
