/*
 * Read-only link between an entitlement id, a store id and its elements. No code here assigns the
 * fields, so an unfilled instance returns null from every getter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class Entitlement {

  private String entitlement_id;
  private String store_id;
  private C1Element[] elements;

  public String getStore_id() {
    return store_id;
  }

  public String getEntitlement_id() {
    return entitlement_id;
  }

  public C1Element[] getElements() {
    return elements;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
