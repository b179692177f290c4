/*
 * Writes an IShareService into a ShareModule's public shareService field. injectMembers takes one
 * value from the provider on each call and passes it to the static injectShareService, which does
 * the assignment. create is a static entry point that only wraps the provider in a new injector.
 */
package com.pelbevan.core.react_modules.share;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.share.service.IShareService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShareModule_MembersInjector implements MembersInjector<ShareModule> {
  private final Provider<IShareService> shareServiceProvider;

  public ShareModule_MembersInjector(Provider<IShareService> shareServiceProvider) {  
    this.shareServiceProvider = shareServiceProvider;
  }

  public static MembersInjector<ShareModule> create(Provider<IShareService> shareServiceProvider) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.share.ShareModule_MembersInjector", "create", new Object[] {shareServiceProvider });

return    new ShareModule_MembersInjector(shareServiceProvider);
  }

  @Override
  public void injectMembers(ShareModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[] { instance });

    // The provider is asked again on every injection, so whether modules share one service depends
    // on how the provider is bound.
    injectShareService(instance, shareServiceProvider.get());
  }

  public static void injectShareService(ShareModule instance, IShareService shareService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.share.ShareModule_MembersInjector", "injectShareService", new Object[] {instance, shareService });

    instance.shareService = shareService;
  }
}
