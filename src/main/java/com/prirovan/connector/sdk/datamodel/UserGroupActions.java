/*
 * Holds the CMS snippet and ad server parts of a user group's actions. It uses different types
 * from ActionGroup, so the two can't be swapped.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class UserGroupActions {

  private UserActionGroupCmsSnippet cms_snippet;
  private AdServer ad_server;

  public UserActionGroupCmsSnippet getCms_snippet() {
    return cms_snippet;
  }

  public AdServer getAd_server() {
    return ad_server;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
