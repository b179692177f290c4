package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The entitlements of a user or tracking id.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetEntitlementsResponse {

  private Entitlement[] entitlements;

  /**
   * Returns the array itself, not a copy.
   */
  public Entitlement[] getEntitlements() {
    return entitlements;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
