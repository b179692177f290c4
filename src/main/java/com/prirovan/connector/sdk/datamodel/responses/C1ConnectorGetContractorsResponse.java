package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The contractors used for a user and the one currently selected.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetContractorsResponse {

  private String[] contractors;
  private String selected;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
