package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Answer of a purchase registration or assignment: the id the backend keeps the purchase under.
 */
@SuppressWarnings("unused")
public class C1ConnectorPurchaseResponse {

  private String purchase_id;

  public String getPurchase_id() {
    return purchase_id;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
