package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Session;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer of the SSO session calls: the session created for the externally issued session id.
 */
@SuppressWarnings("unused")
public class C1ConnectorSSOSessionResponse {

  private Session session;

  public Session getSession() {
    return session;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
