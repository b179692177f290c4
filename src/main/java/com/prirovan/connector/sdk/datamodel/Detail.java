/*
 * Plain holder of three display strings with no getters or setters; toString prints all of them
 * through ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Display details of a store offer.
 */
@SuppressWarnings("unused")
public class Detail {

  private String title;
  private String description;
  private String period;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
