/*
 * Dagger factory for UserService: create always returns the one static factory instance, while
 * each get call builds a new UserService with no arguments.
 */
package com.pelbevan.core.user;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

public final class UserService_Factory implements Factory<UserService> {
  private static final UserService_Factory INSTANCE = new UserService_Factory();

  @Override
  public UserService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new UserService();
  }

  public static Factory<UserService> create() {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.user.UserService_Factory", "create", null);
    return INSTANCE;
  }
}
