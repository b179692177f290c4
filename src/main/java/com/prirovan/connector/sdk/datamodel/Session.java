/*
 * Read-only session record tying a session id and creation time to a User, that user's MasterData,
 * a tracking id and a remember-me flag. All fields are filled from outside, as the class has no
 * constructor or setter.
 */
package com.prirovan.connector.sdk.datamodel;

import com.prirovan.connector.sdk.util.ModelPrinter;

import java.util.Date;

@SuppressWarnings("unused")
public class Session {

  private String id;
  /**
   * getCreated returns this same mutable Date, so a caller that changes it changes the session's
   * creation time.
   */
  private Date created;
  private User user;
  private MasterData masterdata;
  private String tracking_id;
  /**
   * A primitive, so it reads false rather than null when never set.
   */
  private boolean remember_me;

  public String getId() {
    return id;
  }

  public Date getCreated() {
    return created;
  }

  public User getUser() {
    return user;
  }

  public MasterData getMasterdata() {
    return masterdata;
  }

  public String getTracking_id() {
    return tracking_id;
  }

  public boolean isRemember_me() {
    return remember_me;
  }

  @Override
  public String toString() {
    return ModelPrinter.printCompleteObject(this);
  }
}
