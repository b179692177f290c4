/*
 * create hands out one shared factory, while get builds a new GeneralFileHelper on every call
 * because the helper takes no dependencies.
 */
package com.pelbevan.core.storage;

import dagger.internal.Factory;

public final class GeneralFileHelper_Factory implements Factory<GeneralFileHelper> {
  @Override
  public GeneralFileHelper get() {
    return new GeneralFileHelper();
  }

  public static Factory<GeneralFileHelper> create() {
    return INSTANCE;
  }

  private static final GeneralFileHelper_Factory INSTANCE = new GeneralFileHelper_Factory();
}
