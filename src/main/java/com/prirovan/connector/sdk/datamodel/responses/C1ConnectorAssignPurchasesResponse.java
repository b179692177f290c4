package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The purchase ids assigned to a user in one assignment run.
 */
@SuppressWarnings("unused")
public class C1ConnectorAssignPurchasesResponse {

  private final String[] purchase_ids;

  public C1ConnectorAssignPurchasesResponse(String[] purchase_ids) {
    this.purchase_ids = purchase_ids;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
