package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * A name/value pair attached to a store or product.
 */
@SuppressWarnings("unused")
public class CustomField {

  private String name;
  private String value;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
