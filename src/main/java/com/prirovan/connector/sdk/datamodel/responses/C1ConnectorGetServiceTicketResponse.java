package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A new service ticket; the web service stores it for the service session that follows.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetServiceTicketResponse {

  private String service_ticket;

  public String getService_ticket() {
    return service_ticket;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
