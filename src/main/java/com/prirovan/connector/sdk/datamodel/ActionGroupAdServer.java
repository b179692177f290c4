package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Ad server targeting of an action group.
 */
@SuppressWarnings("unused")
public class ActionGroupAdServer {

  private String zone;
  private String[] keywords;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
