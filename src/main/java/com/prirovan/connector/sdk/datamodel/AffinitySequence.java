package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One step of an affinity sequence reported with tracked events.
 */
@SuppressWarnings("unused")
public class AffinitySequence {

  private String affinity;
  private Long count;
  private Long timestamp;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
