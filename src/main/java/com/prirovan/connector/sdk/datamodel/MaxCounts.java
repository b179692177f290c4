package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Per-type upper limits of counted tracking events.
 */
@SuppressWarnings("unused")
public class MaxCounts {

  private Long daily;
  private Long weekly;
  private Long monthly;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
