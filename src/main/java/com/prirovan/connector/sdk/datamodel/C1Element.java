package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One element an entitlement grants access to, e.g. a publication.
 */
@SuppressWarnings("unused")
public class C1Element {

  private String element_id;
  private String type;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
