/*
 * Only the parsing of the answer fills the user field; with no setter or constructor, getUser
 * returns null until then.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The user created by a registration.
 */
@SuppressWarnings("unused")
public class C1ConnectorRegisterUserResponse {

  private User user;

  public User getUser() {
    return user;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
