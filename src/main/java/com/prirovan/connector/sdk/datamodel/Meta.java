package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Free-form meta data of a tracking answer.
 */
@SuppressWarnings("unused")
public class Meta {

  private String title;
  private String description;
  private String url;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
