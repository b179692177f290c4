package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Whether a document is bookmarked by the user.
 */
@SuppressWarnings("unused")
public class C1IsBookmarkedResponse {

  private boolean bookmarked;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
