/*
 * Read-only result of an offers request, holding arrays of offers, entitlements and products that
 * stay null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.ApiOffer;
import com.prirovan.connector.sdk.datamodel.Entitlement;
import com.prirovan.connector.sdk.datamodel.Product;
import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGetOffersResponse {

  private ApiOffer[] offers;
  /**
   * Full Entitlement objects, whereas each Product lists its entitlements only as id strings that
   * can be matched against these.
   */
  private Entitlement[] entitlements;
  private Product[] products;

  public Entitlement[] getEntitlements() {
    return entitlements;
  }

  public Product[] getProducts() {
    return products;
  }

  public ApiOffer[] getOffers() {
    return offers;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
