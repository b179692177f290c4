package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Whether the stored Apple refresh token still identifies a valid user.
 */
@SuppressWarnings("unused")
public class C1ValidateAppleRefreshtokenResult {

  private boolean valid;
  private String user_id;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
