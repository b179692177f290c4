package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.datamodel.User;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer of an OAuth login: the signed-in user and the global session created for it.
 */
@SuppressWarnings("unused")
public class C1ConnectorOAuthLoginResponse {

  private Session session;
  private User user;

  public Session getSession() {
    return session;
  }

  public User getUser() {
    return user;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
