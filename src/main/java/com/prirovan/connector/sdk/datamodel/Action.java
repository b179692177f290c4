package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * One matching user group action: the action name, the key it matched and when.
 */
@SuppressWarnings("unused")
public class Action {

  private String action;
  private String key;
  private String value;
  private Long timestamp;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
