package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer of the global and service session calls (create, validate).
 */
@SuppressWarnings("unused")
public class C1ConnectorSessionResponse {

  private Session session;

  public Session getSession() {
    return session;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
