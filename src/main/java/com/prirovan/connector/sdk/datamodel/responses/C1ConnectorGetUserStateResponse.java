/*
 * Read-only user state with a state string, a reason and a reason description, all null until
 * filled from outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGetUserStateResponse {

  private String state;
  private String reason;
  private String reason_description;

  public String getState() {
    return state;
  }

  public String getReason() {
    return reason;
  }

  public String getReason_description() {
    return reason_description;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
