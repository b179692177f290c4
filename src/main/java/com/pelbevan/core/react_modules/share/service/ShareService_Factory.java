/*
 * Builds ShareService instances for dependency injection, pulling a FileService and a
 * FileStorageHelper from their providers. get makes a new ShareService on every call and caches
 * nothing, so any reuse of one instance is decided by the component using this factory. create
 * only wraps the two providers.
 */
package com.pelbevan.core.react_modules.share.service;

import com.meldelio.Meldelio;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareService_Factory implements Factory<ShareService> {
  private final Provider<FileService> fileServiceProvider;

  private final Provider<FileStorageHelper> fileStorageHelperProvider;

  public ShareService_Factory(Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {  
    this.fileServiceProvider = fileServiceProvider;
    this.fileStorageHelperProvider = fileStorageHelperProvider;
  }

  @Override
  public ShareService get() {   
    Meldelio.evaluateEvent(this, "get", null);

  // The provider order must match the ShareService constructor: the file service first, then the
  // storage helper.
  return    new ShareService(fileServiceProvider.get(), fileStorageHelperProvider.get());
  }

  public static Factory<ShareService> create(Provider<FileService> fileServiceProvider,
      Provider<FileStorageHelper> fileStorageHelperProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.share.service.ShareService_Factory", "create", new Object[] {fileServiceProvider,fileStorageHelperProvider });

return    new ShareService_Factory(fileServiceProvider, fileStorageHelperProvider);
  }
}
