/*
 * STAND-IN for WebLogic's JAX-RPC client service runtime, which cannot be had here. It reads no
 * WSDL or deployment descriptor: a port is known by its name alone, and the calls of its stubs go
 * to the in-memory endpoint that StubImpl names. The javax.xml.rpc.Service methods that the library
 * never calls throw UnsupportedOperationException.
 */
package weblogic.wsee.jaxrpc;

import java.net.URL;
import java.rmi.Remote;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.Call;
import javax.xml.rpc.Service;
import javax.xml.rpc.encoding.TypeMappingRegistry;
import javax.xml.rpc.handler.HandlerRegistry;

import weblogic.wsee.connection.transport.TransportInfo;
import weblogic.wsee.context.ContextNotFoundException;
import weblogic.wsee.context.WebServiceContext;
import weblogic.wsee.wsdl.WsdlPort;

public class ServiceImpl implements Service {

	protected TransportInfo transportInfo;

	private final QName serviceName;

	private WebServiceContext context;

	public ServiceImpl(String wsdl, QName serviceName, String internalDD, TransportInfo transportInfo) {
		this.serviceName = serviceName;
		this.transportInfo = transportInfo;
	}

	public WsdlPort _getPort(String portName) {
		return new WsdlPort(portName);
	}

	/**
	 * The service's context, made on the first call.
	 */
	public synchronized WebServiceContext context() {
		if (context == null)
			context = new WebServiceContext();
		return context;
	}

	public synchronized WebServiceContext joinContext() throws ContextNotFoundException {
		if (context == null)
			throw new ContextNotFoundException();
		return context;
	}

	@Override
	public QName getServiceName() {
		return serviceName;
	}

	@Override
	public Remote getPort(QName portName, Class serviceEndpointInterface) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Remote getPort(Class serviceEndpointInterface) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Call[] getCalls(QName portName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Call createCall(QName portName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Call createCall(QName portName, QName operationName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Call createCall(QName portName, String operationName) {
		throw new UnsupportedOperationException();
	}

	@Override
	public Call createCall() {
		throw new UnsupportedOperationException();
	}

	@Override
	public Iterator getPorts() {
		throw new UnsupportedOperationException();
	}

	@Override
	public URL getWSDLDocumentLocation() {
		throw new UnsupportedOperationException();
	}

	@Override
	public TypeMappingRegistry getTypeMappingRegistry() {
		throw new UnsupportedOperationException();
	}

	@Override
	public HandlerRegistry getHandlerRegistry() {
		throw new UnsupportedOperationException();
	}
}
