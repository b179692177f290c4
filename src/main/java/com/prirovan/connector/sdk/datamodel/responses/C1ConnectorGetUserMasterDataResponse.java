package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.datamodel.MasterData;
import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * The master data of a user; when a single field was asked for, only that field is set.
 */
@SuppressWarnings("unused")
public class C1ConnectorGetUserMasterDataResponse {

  private MasterData masterdata;

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
