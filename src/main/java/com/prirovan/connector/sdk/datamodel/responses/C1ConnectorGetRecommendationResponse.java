/*
 * Read-only recommendation result holding an array of recommended items and an affinity string,
 * both null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGetRecommendationResponse {

  private RecommendationItem[] recommended_items;
  private String affinity;

  public RecommendationItem[] getRecommended_items() {
    return recommended_items;
  }

  public String getAffinity() {
    return affinity;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
