/*
 * Read-only record of one product held inside a store entry: its id, description, price and custom
 * fields, all null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class ContainedProduct {

  private String product_id;
  private String description;
  /**
   * A boxed Long, so price can be null when absent, and a caller that unboxes it must check for
   * null first.
   */
  private Long price;
  private CustomField[] custom_fields;

  public String getDescription() {
    return description;
  }

  public Long getPrice() {
    return price;
  }

  public String getProduct_id() {
    return product_id;
  }

  public CustomField[] getCustom_fields() {
    return custom_fields;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
