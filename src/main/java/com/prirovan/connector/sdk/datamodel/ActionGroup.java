/*
 * Holds the CMS snippet and the ad server part of one action group. Nothing in the class assigns
 * either field, so both getters return null until the fields are filled from outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class ActionGroup {

  private CmsSnippet cms_snippet;
  private ActionGroupAdServer ad_server;

  public CmsSnippet getCms_snippet() {
    return cms_snippet;
  }

  public ActionGroupAdServer getAd_server() {
    return ad_server;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
