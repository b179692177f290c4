/*
 * Read-only product entry with an id, a name, the stores that offer it and the ids of its
 * entitlements, all null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class Product {

  private String product;
  private String name;
  private Store[] stores;
  /**
   * Plain id strings, not Entitlement objects; C1ConnectorGetOffersResponse carries the full
   * Entitlement objects.
   */
  private String[] entitlements;

  public String getProduct() {
    return product;
  }

  public String getName() {
    return name;
  }

  public String[] getEntitlements() {
    return entitlements;
  }

  public Store[] getStores() {
    return stores;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
