/*
 * Wraps MainDaggerModule.provideCurrentActivity as a Factory<Activity>. get calls
 * Meldelio.evaluateEvent and then delegates to getCurrentActivity, which asks the module again on
 * every call.
 */
package com.pelbevan.core.dagger.modules;

import android.app.Activity;

import com.meldelio.Meldelio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainDaggerModule_ProvideCurrentActivityFactory
    implements Factory<Activity> {
  private final MainDaggerModule module;

  public MainDaggerModule_ProvideCurrentActivityFactory(MainDaggerModule module) {  
    this.module = module;
  }

  @Override
  public Activity get() {  
    Meldelio.evaluateEvent(this, "get", null);
    return getCurrentActivity();  
  }

  /**
   * If the provider returns null, for example when no activity is current, checkNotNull throws
   * NullPointerException, so the injection fails instead of yielding null.
   */
  public Activity getCurrentActivity() {  
    return Preconditions.checkNotNull(
        module.provideCurrentActivity(), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point used in place of the constructor; it passes the module argument to Meldelio
   * first.
   */
  public static Factory<Activity> create(MainDaggerModule module) {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.modules.MainDaggerModule_ProvideCurrentActivityFactory",
        "create", new Object[]{module});
    return new MainDaggerModule_ProvideCurrentActivityFactory(module);
  }
}
