package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * CMS snippet shown for the user group actions.
 */
@SuppressWarnings("unused")
public class UserActionGroupCmsSnippet {

  private String snippet_id;
  private String html;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
