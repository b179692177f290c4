/*
 * Plain holder of an affinity string and an array of cms ids; toString prints every field through
 * ModelPrinter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Recommendation ids returned with tracked events.
 */
@SuppressWarnings("unused")
public class ContentRecommendations {

  private String affinity;
  private String[] cms_ids;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
