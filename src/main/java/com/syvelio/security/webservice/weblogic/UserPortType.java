/*
 * Remote interface of the user web service with twelve operations, each paired with an Async
 * variant. Every method throws RemoteException, as RMI's Remote contract requires. The synchronous
 * forms return their result directly; each Async form takes an AsyncPreCallContext first, then the
 * same parameters, and returns void, so its result never comes back as the call's return value.
 */
package com.syvelio.security.webservice.weblogic;

import com.allelor.webservice.security.ArrayOfJavaLangstring_Literal;

import java.rmi.Remote;
import java.rmi.RemoteException;

import weblogic.wsee.async.AsyncPreCallContext;

public interface UserPortType extends Remote {
  /**
   * The current date travels as a plain String; this interface enforces no format on it.
   */
  public Boolean isUserInValidPeriod(Integer userId, String currentDate) throws RemoteException;
  
  /**
   * The context comes first and the remaining parameters mirror the synchronous form in the same
   * order.
   */
  public void isUserInValidPeriodAsync(AsyncPreCallContext ctx, Integer userId, String currentDate) throws RemoteException;
  
  public int changeRoleOfUser(String userID, String domain, String oldRole, String newRole, String applicationName) throws RemoteException;
  
  public void changeRoleOfUserAsync(AsyncPreCallContext ctx, String userID, String domain, String oldRole, String newRole, String applicationName) throws RemoteException;
  
  /**
   * Main calls this synchronous form and prints the returned int.
   */
  public int authenticate(String userName, String password, String domain, String pcPublicIpAdress, String applicationName, String challenge) throws RemoteException;
  
  public void authenticateAsync(AsyncPreCallContext ctx, String userName, String password, String domain, String pcPublicIpAdress, String applicationName, String challenge) throws RemoteException;
  
  public int addRoleToUser(String userId, String userRole, String domain, String applicationName) throws RemoteException;
  
  public void addRoleToUserAsync(AsyncPreCallContext ctx, String userId, String userRole, String domain, String applicationName) throws RemoteException;
  
  public String forgetPassword(String userName, String domain) throws RemoteException;
  
  public void forgetPasswordAsync(AsyncPreCallContext ctx, String userName, String domain) throws RemoteException;
  
  /**
   * The result is the wrapper type ArrayOfJavaLangstring_Literal, not a String[].
   */
  public ArrayOfJavaLangstring_Literal getRolesOfUserInApplication(String userName, String domain, String applicationName) throws RemoteException;
  
  public void getRolesOfUserInApplicationAsync(AsyncPreCallContext ctx, String userName, String domain, String applicationName) throws RemoteException;
  
  /**
   * Returns the same wrapper type as getRolesOfUserInApplication.
   */
  public ArrayOfJavaLangstring_Literal authorize(String userName, String domain, String applicationName, String resourceId) throws RemoteException;
  
  public void authorizeAsync(AsyncPreCallContext ctx, String userName, String domain, String applicationName, String resourceId) throws RemoteException;
  
  /**
   * The result is an untyped Object[], so callers must cast its elements themselves.
   */
  public Object[] findUserByRoleandDomain(String roles, String domain) throws RemoteException;
  
  public void findUserByRoleandDomainAsync(AsyncPreCallContext ctx, String roles, String domain) throws RemoteException;
  
  /**
   * Takes an Integer login id, the same kind of id getUserPeriodBoundary takes.
   */
  public Boolean logout(Integer loginId) throws RemoteException;
  
  public void logoutAsync(AsyncPreCallContext ctx, Integer loginId) throws RemoteException;
  
  public int addUser(String userName, String password, String domain, String isAdmin, String applicationName, String roles, String creationDate, String firstName, Integer lastName, Integer userNumber) throws RemoteException;
  
  public void addUserAsync(AsyncPreCallContext ctx, String userName, String password, String domain, String isAdmin, String applicationName, String roles, String creationDate, String firstName, Integer lastName, Integer userNumber) throws RemoteException;
  
  public String getUserPeriodBoundary(Integer loginId, String domain) throws RemoteException;
  
  public void getUserPeriodBoundaryAsync(AsyncPreCallContext ctx, Integer loginId, String domain) throws RemoteException;
  
  public int userChangePassword(String userName, String oldPassword, String newPassword, String domain, String passwordInternal) throws RemoteException;
  
  public void userChangePasswordAsync(AsyncPreCallContext ctx, String userName, String oldPassword, String newPassword, String domain, String passwordInternal) throws RemoteException;
}
