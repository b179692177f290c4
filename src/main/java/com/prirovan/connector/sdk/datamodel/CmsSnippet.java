package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * CMS snippet shown for an action group.
 */
@SuppressWarnings("unused")
public class CmsSnippet {

  private String snippet_id;
  private String html;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
