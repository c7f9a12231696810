/*
 * Tests the generated web-service client for the user service, from stub creation and credential
 * handling through each operation in turn. The main test registers a user, authenticates, checks
 * the session period, grants and changes roles, retrieves the security question, changes the
 * password and logs out. Each step is checked against the operation's success or failure result.
 * Further tests cover the async variants and the stub properties they must leave cleared, and
 * faults that reach the caller as RemoteException with the SOAP fault as cause. The last test
 * covers what the command-line entry point prints.
 */
package com.syvelio.security.webservice.weblogic;

import static org.junit.Assert.*;

import com.syvelio.Output;

import java.rmi.RemoteException;
import java.util.Arrays;

import javax.xml.rpc.Stub;
import javax.xml.rpc.soap.SOAPFaultException;

import org.junit.Test;

import weblogic.wsee.async.AsyncPreCallContext;
import weblogic.wsee.connection.transport.http.HttpTransportInfo;
import weblogic.wsee.jaxrpc.StubImpl;

public class UserServiceTest {

	@Test
	public void everyOperationThroughTheClient() throws Exception {
		UserService service = new UserService_Impl();
		UserPortType port = service.getUserPortTypeSoapPort("admin", "secret");
		Stub stub = (Stub) port;
		Object transport = stub._getProperty("weblogic.wsee.connection.transportinfo");
		assertTrue(transport instanceof HttpTransportInfo);
		// Asking again returns the same cached port, but the new credentials must replace the
		// transport info held on its stub.
		assertSame(port, service.getUserPortTypeSoapPort("other".getBytes(), "pw".getBytes()));
		assertNotSame("new credentials reach the cached stub", transport,
				stub._getProperty("weblogic.wsee.connection.transportinfo"));
		// Null credentials also return the cached port instead of failing.
		assertSame(port, service.getUserPortTypeSoapPort((String) null, null));
		assertSame(service.context(), service.joinContext());

		// Most operations report success as 1 and failure as -1, while authenticate returns a
		// positive session id, or -1 for a wrong password or domain.
		assertEquals(1, port.addUser("ali", "Mr", "pw1", "c1", "ali@x", "First pet?", "cat", "bank", 1, 2));
		int login = port.authenticate("bank", "portal", "ali", "pw1", "pc", "127.0.0.1");
		assertTrue(login > 0);
		assertEquals(-1, port.authenticate("bank", "portal", "ali", "wrong", "pc", "127.0.0.1"));
		assertEquals(-1, port.authenticate("other", "portal", "ali", "pw1", "pc", "127.0.0.1"));
		assertEquals(Boolean.TRUE, port.isUserInValidPeriod(login, "portal"));
		// The period boundary comes back as a millisecond time string that is no later than the
		// current time.
		assertTrue(Long.parseLong(port.getUserPeriodBoundary(login, "portal")) <= System.currentTimeMillis());

		assertEquals(1, port.addRoleToUser("bank", "ali", "portal", "teller"));
		assertEquals(Arrays.asList("teller"), Arrays.asList(port.getRolesOfUserInApplication("bank", "ali", "portal").getJavaLangstring()));
		assertEquals(Arrays.asList("teller"), Arrays.asList(port.authorize("bank", "ali", "portal", "page1").getJavaLangstring()));
		// Moving the user to auditor in application back leaves no roles under portal, and the
		// user is then found by auditor in domain bank only.
		assertEquals(1, port.changeRoleOfUser("bank", "ali", "portal", "back", "auditor"));
		assertEquals(0, port.getRolesOfUserInApplication("bank", "ali", "portal").getJavaLangstring().length);
		assertEquals(Arrays.asList("ali"), Arrays.asList(port.findUserByRoleandDomain("auditor", "bank")));
		assertEquals(0, port.findUserByRoleandDomain("auditor", "other").length);

		assertEquals("First pet?", port.forgetPassword("bank", "ali"));
		assertEquals(-1, port.userChangePassword("bank", "ali", "wrong", "pw2", "pw2"));
		// The change fails with a wrong old password or when the two new passwords differ; only
		// the matching call succeeds.
		assertEquals(-1, port.userChangePassword("bank", "ali", "pw1", "pw2", "pw3"));
		assertEquals(1, port.userChangePassword("bank", "ali", "pw1", "pw2", "pw2"));
		// A later login gets a larger id than the first one.
		assertTrue(port.authenticate("bank", "portal", "ali", "pw2", "pc", "127.0.0.1") > login);

		assertEquals(Boolean.TRUE, port.logout(login));
		// After logout the session is outside its period and has no boundary, and a second logout
		// reports false.
		assertEquals(Boolean.FALSE, port.isUserInValidPeriod(login, "portal"));
		assertNull(port.getUserPeriodBoundary(login, "portal"));
		assertEquals(Boolean.FALSE, port.logout(login));
	}

	@Test
	public void asyncCallTakesEffectAndClearsItsProperties() throws Exception {
		UserPortType port = new UserService_Impl().getUserPortTypeSoapPort();
		Stub stub = (Stub) port;
		port.addUserAsync(new AsyncPreCallContext(), "sara", "Ms", "pw", "c2", "s@x", "Town?", "x", "bank", null, null);
		port.addRoleToUserAsync(new AsyncPreCallContext(), "bank", "sara", "portal", "clerk");
		assertEquals(Arrays.asList("clerk"), Arrays.asList(port.getRolesOfUserInApplication("bank", "sara", "portal").getJavaLangstring()));
		// The properties the async calls placed on the stub must all be gone afterwards, so later
		// synchronous calls on the same stub are unaffected.
		assertNull(stub._getProperty("weblogic.wsee.async.invoke"));
		assertNull(stub._getProperty("weblogic.wsee.async.pre.call.context"));
		assertNull(stub._getProperty("weblogic.wsee.return.type"));
		java.util.Set<Object> names = new java.util.HashSet<Object>();
		stub._getPropertyNames().forEachRemaining(names::add);
		assertFalse(names.contains("weblogic.wsee.method.name"));
	}

	@Test
	public void endpointFaultsReachTheCallerAsRemoteExceptions() throws Exception {
		UserPortType port = new UserService_Impl().getUserPortTypeSoapPort();
		port.addUser("reza", "Mr", "pw", "c3", "r@x", "Q?", "a", "bank", 1, 1);
		RemoteException duplicate = assertThrows(RemoteException.class,
				() -> port.addUser("reza", "Mr", "pw", "c3", "r@x", "Q?", "a", "bank", 1, 1));
		assertTrue(duplicate.getCause() instanceof SOAPFaultException);
		assertTrue(duplicate.getMessage(), duplicate.getMessage().contains("already exists"));
		assertThrows(RemoteException.class, () -> port.forgetPassword("bank", "nobody"));
		assertThrows(RemoteException.class, () -> port.addRoleToUserAsync(new AsyncPreCallContext(), "bank", "nobody", "a", "r"));
	}

	@Test
	public void mainPrintsTheResultOfItsCall() throws Exception {
		// With the default endpoint, main's call fails and prints -1; with an endpoint class that
		// cannot be found, it prints that exception and then null.
		assertEquals("-1\n", Output.of(() -> Main.main(new String[0])));
		System.setProperty(StubImpl.ENDPOINT_PROPERTY, "no.such.Endpoint");
		try {
			assertTrue(Output.of(() -> Main.main(new String[0])).contains("java.lang.ClassNotFoundException: no.such.Endpoint\nnull\n"));
		} finally {
			System.clearProperty(StubImpl.ENDPOINT_PROPERTY);
		}
	}
}
