/*
 * STAND-IN for the remote sign-in (user security) service, which cannot be reached here. It keeps
 * users, logins and roles in memory and is called by weblogic.wsee.jaxrpc.StubImpl with the
 * arguments in UserPortType_Stub's order. An unknown or duplicate user is a fault.
 */
package com.allelor.webservice.security;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class UserServiceStandIn {

	private final Map<String, User> users = new HashMap<String, User>();

	/**
	 * Open logins by id, each with its start time.
	 */
	private final Map<Integer, Long> logins = new HashMap<Integer, Long>();

	private int lastLoginId;

	public synchronized int addUser(String name, String title, String credential, String code, String email,
			String hintQuest, String answer, String domName, Integer personTypeId, Integer credentialTypeId) {
		if (users.containsKey(domName + "/" + name))
			throw new IllegalArgumentException("User '" + name + "' already exists in domain '" + domName + "'");
		users.put(domName + "/" + name, new User(name, domName, credential, hintQuest, new Object[] { title, code,
				email, answer, personTypeId, credentialTypeId }));
		return 1;
	}

	/**
	 * A new login id above 0, or -1 for a wrong domain, user or credential.
	 */
	public synchronized int authenticate(String domainName, String appName, String userName, String userCredential,
			String machine, String ip) {
		User user = users.get(domainName + "/" + userName);
		if (user == null || !user.credential.equals(userCredential))
			return -1;
		logins.put(++lastLoginId, System.currentTimeMillis());
		return lastLoginId;
	}

	public synchronized Boolean logout(Integer ulgId) {
		return logins.remove(ulgId) != null;
	}

	public synchronized Boolean isUserInValidPeriod(Integer ulgId, String appName) {
		return logins.containsKey(ulgId);
	}

	public synchronized String getUserPeriodBoundary(Integer ulgId, String appName) {
		Long start = logins.get(ulgId);
		return start == null ? null : String.valueOf(start);
	}

	public synchronized int addRoleToUser(String domainName, String userName, String appName, String roleName) {
		user(domainName, userName).roles(appName).add(roleName);
		return 1;
	}

	/**
	 * The roles in the current application are dropped and the new role is given in the new one.
	 */
	public synchronized int changeRoleOfUser(String domainName, String userName, String curAppName,
			String newAppName, String newRoleName) {
		User user = user(domainName, userName);
		user.roles.remove(curAppName);
		user.roles(newAppName).add(newRoleName);
		return 1;
	}

	public synchronized ArrayOfJavaLangstring_Literal getRolesOfUserInApplication(String domainName, String userName,
			String appName) {
		ArrayOfJavaLangstring_Literal result = new ArrayOfJavaLangstring_Literal();
		result.setJavaLangstring(user(domainName, userName).roles(appName).toArray(new String[0]));
		return result;
	}

	public synchronized ArrayOfJavaLangstring_Literal authorize(String domainName, String userName,
			String applicationName, String objName) {
		return getRolesOfUserInApplication(domainName, userName, applicationName);
	}

	public synchronized Object[] findUserByRoleandDomain(String role, String domain) {
		List<String> names = new ArrayList<String>();
		for (User user : users.values()) {
			boolean hasRole = false;
			for (Set<String> roles : user.roles.values())
				hasRole |= roles.contains(role);
			if (hasRole && user.domain.equals(domain))
				names.add(user.name);
		}
		return names.toArray();
	}

	public synchronized String forgetPassword(String domainName, String userName) {
		return user(domainName, userName).hintQuestion;
	}

	/**
	 * 1 when the old password matches and the new one equals its confirmation, -1 otherwise.
	 */
	public synchronized int userChangePassword(String domainName, String userName, String oldPassword,
			String newPassword, String newPasswordConfirm) {
		User user = user(domainName, userName);
		if (!user.credential.equals(oldPassword) || !newPassword.equals(newPasswordConfirm))
			return -1;
		user.credential = newPassword;
		return 1;
	}

	private User user(String domainName, String userName) {
		User user = users.get(domainName + "/" + userName);
		if (user == null)
			throw new IllegalArgumentException("No user '" + userName + "' in domain '" + domainName + "'");
		return user;
	}

	private static class User {
		final String name;
		final String domain;
		String credential;
		final String hintQuestion;
		final Object[] details;
		final Map<String, Set<String>> roles = new HashMap<String, Set<String>>();

		User(String name, String domain, String credential, String hintQuestion, Object[] details) {
			this.name = name;
			this.domain = domain;
			this.credential = credential;
			this.hintQuestion = hintQuestion;
			this.details = details;
		}

		Set<String> roles(String appName) {
			return roles.computeIfAbsent(appName, app -> new TreeSet<String>());
		}
	}
}
