/*
 * Dagger factory for FileService: each get call builds a new FileService from the Context the
 * provider returns, and create wraps a Context provider in a new factory.
 */
package com.pelbevan.core.storage;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FileService_Factory implements Factory<FileService> {
  private final Provider<Context> contextProvider;
  
  public FileService_Factory(Provider<Context> paramProvider) {
    this.contextProvider = paramProvider;
  }
  
  @Override
  public FileService get() {
    Meldelio.evaluateEvent(this, "get", null);
    return new FileService(this.contextProvider.get());
  }
  
  public static Factory<FileService> create(Provider<Context> paramProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.storage.FileService_Factory", "create", new Object[] { paramProvider });
    return new FileService_Factory(paramProvider);
  }
}
