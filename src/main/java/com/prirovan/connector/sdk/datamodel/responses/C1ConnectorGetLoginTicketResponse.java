package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A new login ticket; the web service stores it for the global session that follows.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetLoginTicketResponse {

  private String login_ticket;

  public String getLogin_ticket() {
    return login_ticket;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
