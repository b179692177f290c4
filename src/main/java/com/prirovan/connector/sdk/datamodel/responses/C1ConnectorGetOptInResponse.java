/*
 * Read-only opt-in record with its id, version, service and store ids, validity bounds and type,
 * all null until filled from outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGetOptInResponse {

  private String optin_id;
  private String optin_version;
  private String service_id;
  private String store_id;
  /**
   * Bounds are boxed Integers here, unlike the Long bounds in Store, so a value above 2147483647
   * can't be held and either one can be null.
   */
  private Integer valid_from;
  private Integer valid_to;
  private String type;

  public String getOptin_id() {
    return optin_id;
  }

  public String getOptin_version() {
    return optin_version;
  }

  public String getService_id() {
    return service_id;
  }

  public String getStore_id() {
    return store_id;
  }

  public Integer getValid_from() {
    return valid_from;
  }

  public Integer getValid_to() {
    return valid_to;
  }

  public String getType() {
    return type;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
