/*
 * Read-only price and content record for one store entry, with an optional validity window, listed
 * product ids, contained product objects, details and custom fields. ApiOffer and Product each
 * hold arrays of these.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class Store {

  private String store_id;

  /**
   * A primitive float, so a missing price reads as 0.0 and can't be told apart from a real zero,
   * unlike the boxed Long validity bounds below.
   */
  private float price;
  /**
   * Boxed Longs, so either bound can be null when no limit is given.
   */
  private Long valid_from;
  private Long valid_to;

  /**
   * products holds only id strings, while contained_products holds full ContainedProduct objects
   * with price and custom fields.
   */
  private String[] products;
  private ContainedProduct[] contained_products;

  private Detail details;
  private CustomField[] custom_fields;

  public String getStore_id() {
    return store_id;
  }

  public float getPrice() {
    return price;
  }

  public Long getValid_from() {
    return valid_from;
  }

  public Long getValid_to() {
    return valid_to;
  }

  public String[] getProducts() {
    return products;
  }

  public ContainedProduct[] getContained_products() {
    return contained_products;
  }

  public Detail getDetails() {
    return details;
  }

  public CustomField[] getCustom_fields() {
    return custom_fields;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
