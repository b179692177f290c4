package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Login name and alias of a user.
 */
@SuppressWarnings("unused")
public class C1ConnectorUserLoginNameResponse {

  private String login;
  private String login_alias;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
