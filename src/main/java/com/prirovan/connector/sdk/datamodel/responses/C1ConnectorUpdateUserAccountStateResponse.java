package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Whether the account state was changed; the envelope carries it as a bare boolean "data".
 */
@SuppressWarnings("unused")
public class C1ConnectorUpdateUserAccountStateResponse {

  private final boolean updated;

  public C1ConnectorUpdateUserAccountStateResponse(boolean updated) {
    this.updated = updated;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
