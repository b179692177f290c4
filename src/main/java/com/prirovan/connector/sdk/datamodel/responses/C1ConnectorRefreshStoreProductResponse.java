package com.prirovan.connector.sdk.datamodel.responses;

import com.android.billingclient.api.SkuDetails;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The store product queried again for one in-app offer; null when the store returned none.
 */
@SuppressWarnings("unused")
public class C1ConnectorRefreshStoreProductResponse {

  private SkuDetails product;

  public void setProduct(SkuDetails product) {
    this.product = product;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
