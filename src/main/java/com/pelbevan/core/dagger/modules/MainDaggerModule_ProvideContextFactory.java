/*
 * Wraps MainDaggerModule.provideContext as a Factory<Context>. get calls Meldelio.evaluateEvent
 * and then delegates to getContext, which asks the module again on every call.
 */
package com.pelbevan.core.dagger.modules;

import android.content.Context;

import com.meldelio.Meldelio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainDaggerModule_ProvideContextFactory implements Factory<Context> {
  private final MainDaggerModule module;

  public MainDaggerModule_ProvideContextFactory(MainDaggerModule module) {  
    this.module = module;
  }

  @Override
  public Context get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getContext();  
  }

  public Context getContext() {  
    return Preconditions.checkNotNull(
        module.provideContext(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it passes the module argument to Meldelio
   * first.
   */
  public static Factory<Context> create(MainDaggerModule module) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.MainDaggerModule_ProvideContextFactory", "create",
        new Object[]{module});
    return new MainDaggerModule_ProvideContextFactory(module);
  }
}
