/*
 * Dagger factory for MetaJsonParser. It keeps a FileService provider and builds a new parser from
 * it on each get() call; the static create() wraps a provider in a factory.
 */
package com.pelbevan.core.react_modules.meta.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.storage.FileService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MetaJsonParser_Factory implements Factory<MetaJsonParser> {
  private final Provider<FileService> fileServiceProvider;

  public MetaJsonParser_Factory(Provider<FileService> fileServiceProvider) {
    this.fileServiceProvider = fileServiceProvider;
  }

  @Override
  public MetaJsonParser get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new MetaJsonParser(fileServiceProvider.get());  }

  public static Factory<MetaJsonParser> create(Provider<FileService> fileServiceProvider) {
      Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.meta.service.MetaJsonParser_Factory", "create", new Object[]{fileServiceProvider});
    return new MetaJsonParser_Factory(fileServiceProvider);
  }
}
