/*
 * STAND-IN for WebLogic's naming service, which cannot be had here. Every context it gives shares
 * one process-wide, in-memory table in which a name is a plain string key, so names such as
 * "OrderService#com.x.OrderRemote", "java:comp/env/ejb/X" and "x/remote" are bound as they are.
 * Provider URL and credentials are accepted and not checked. Only bind, rebind, lookup, unbind,
 * getEnvironment and close are served.
 */
package weblogic.jndi;

import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

public class WLInitialContextFactory implements InitialContextFactory {

	private static final Map<String, Object> bindings = new ConcurrentHashMap<String, Object>();

	@Override
	public Context getInitialContext(Hashtable<?, ?> environment) {
		final Hashtable<Object, Object> env = new Hashtable<Object, Object>();
		if (environment != null)
			env.putAll(environment);
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class<?>[] { Context.class },
				(proxy, method, args) -> {
					String name = args == null ? null : String.valueOf(args[0]);
					switch (method.getName()) {
					case "lookup":
						Object value = bindings.get(name);
						if (value == null)
							throw new NameNotFoundException(name);
						return value;
					case "bind":
						if (bindings.putIfAbsent(name, args[1]) != null)
							throw new NameAlreadyBoundException(name);
						return null;
					case "rebind":
						bindings.put(name, args[1]);
						return null;
					case "unbind":
						bindings.remove(name);
						return null;
					case "getEnvironment":
						return env;
					case "close":
						return null;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					case "toString":
						return "WLInitialContext" + env;
					default:
						throw new OperationNotSupportedException(method.getName());
					}
				});
	}
}
