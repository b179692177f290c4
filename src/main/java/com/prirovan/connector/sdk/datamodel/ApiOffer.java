/*
 * Read-only holder for one offer: its source, id, name, description and the stores that list it.
 * No constructor or setter exists, so each getter returns null until the fields are filled from
 * outside.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class ApiOffer {

  private String source;
  private String offer_id;
  private String name;
  private String description;
  private Store[] stores;

  public String getSource() {
    return source;
  }

  public String getOffer_id() {
    return offer_id;
  }

  public String getName() {
    return name;
  }

  public String getDescription() {
    return description;
  }

  /**
   * Returns the array this object holds, not a copy, so a caller that changes its elements changes
   * this offer too.
   */
  public Store[] getStores() {
    return stores;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
