/*
 * Read-only user record with an id, login, login alias and account state, all strings that stay
 * null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class User {

  private String id;
  private String login;
  private String login_alias;
  private String state;

  public String getState() {
    return state;
  }

  public String getId() {
    return id;
  }

  public String getLogin() {
    return login;
  }

  public String getLogin_alias() {
    return login_alias;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
