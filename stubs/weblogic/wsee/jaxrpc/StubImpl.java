/*
 * STAND-IN for WebLogic's JAX-RPC client stub runtime, which cannot be had here. Instead of sending
 * SOAP, _invoke calls the method of that operation's name on an endpoint object, with the arguments
 * in the stub's order: one instance, kept for the process, of the class named by the system property
 * weblogic.wsee.standin.endpoint (by default the sign-in stand-in UserServiceStandIn). A fault that
 * the endpoint throws reaches the stub as SOAPFaultException. While the property
 * weblogic.wsee.async.invoke is "true", the call is made and null is returned.
 */
package weblogic.wsee.jaxrpc;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.namespace.QName;
import javax.xml.rpc.JAXRPCException;
import javax.xml.rpc.Stub;
import javax.xml.rpc.soap.SOAPFaultException;

import weblogic.wsee.wsdl.WsdlPort;

public class StubImpl implements Stub {

	public static final String ENDPOINT_PROPERTY = "weblogic.wsee.standin.endpoint";

	private static final Map<String, Object> endpoints = new ConcurrentHashMap<String, Object>();

	private final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<String, Object>());

	private final WsdlPort port;

	public StubImpl(WsdlPort port, Class portInterface, ServiceImpl service) {
		this.port = port;
	}

	@Override
	public void _setProperty(String name, Object value) {
		properties.put(name, value);
	}

	@Override
	public Object _getProperty(String name) {
		return properties.get(name);
	}

	public Object _removeProperty(String name) {
		return properties.remove(name);
	}

	@Override
	public Iterator _getPropertyNames() {
		synchronized (properties) {
			return new ArrayList<String>(properties.keySet()).iterator();
		}
	}

	public Map _getUserProperties() {
		synchronized (properties) {
			return new HashMap<String, Object>(properties);
		}
	}

	public String _getPortName() {
		return port.getName();
	}

	protected String _soapFault2String(SOAPFaultException fault) {
		return fault.getFaultCode().getLocalPart() + ": " + fault.getFaultString();
	}

	protected Object _invoke(String operation, Object[] args) throws Exception {
		Object endpoint = endpoints.computeIfAbsent(
				System.getProperty(ENDPOINT_PROPERTY, "com.allelor.webservice.security.UserServiceStandIn"),
				className -> {
					try {
						return Class.forName(className).getDeclaredConstructor().newInstance();
					} catch (ReflectiveOperationException e) {
						throw new JAXRPCException("Cannot make the endpoint " + className, e);
					}
				});
		for (Method method : endpoint.getClass().getMethods()) {
			if (!method.getName().equals(operation) || method.getParameterCount() != args.length)
				continue;
			try {
				Object result = method.invoke(endpoint, args);
				return "true".equals(_getProperty("weblogic.wsee.async.invoke")) ? null : result;
			} catch (InvocationTargetException e) {
				throw new SOAPFaultException(new QName("http://schemas.xmlsoap.org/soap/envelope/", "Server"),
						String.valueOf(e.getCause().getMessage()), null, null);
			}
		}
		throw new JAXRPCException("No operation " + operation + " with " + args.length + " arguments");
	}
}
