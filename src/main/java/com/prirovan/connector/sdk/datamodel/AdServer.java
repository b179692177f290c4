package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Ad server targeting of the user group actions.
 */
@SuppressWarnings("unused")
public class AdServer {

  private String zone;
  private String[] keywords;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
