/*
 * Read-only user info with a user id, account state and three times, all null until filled from
 * outside.
 */
package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

@SuppressWarnings("unused")
public class C1ConnectorGetUserInfoResponse {

  private String user_id;
  /**
   * The three times are boxed Longs, so each may be null and must be checked before unboxing.
   */
  private Long registration_time;
  private Long creation_time;
  private String account_state;
  private Long login_time;

  public String getUser_id() {
    return user_id;
  }

  public Long getRegistration_time() {
    return registration_time;
  }

  public Long getCreation_time() {
    return creation_time;
  }

  public String getAccount_state() {
    return account_state;
  }

  public Long getLogin_time() {
    return login_time;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
