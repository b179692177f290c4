package com.prirovan.connector.sdk.datamodel.responses;

import com.prirovan.connector.sdk.util.ModelPrinter;

/**
 * Tokens issued when a service session is migrated to another service.
 */
@SuppressWarnings("unused")
public class C1ConnectorMigrateServiceSessionResponse {

  private String access_token;
  private String refresh_token;
  private String token_type;
  /**
   * Lifetime of the access token in seconds; null when the answer has none.
   */
  private Long expires_in;
  private boolean email_confirmation_required;
  private boolean extend_expired_access_enabled;

  public String getAccessToken() {
    return access_token;
  }

  public String getRefreshToken() {
    return refresh_token;
  }

  public String getTokenType() {
    return token_type;
  }

  public Long getExpiresIn() {
    return expires_in;
  }

  public boolean isEmailConfirmationRequired() {
    return email_confirmation_required;
  }

  public boolean isExtendExpiredAccessEnabled() {
    return extend_expired_access_enabled;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
