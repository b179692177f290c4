/*
 * Supplies the Android Context and the current Activity to the graph by asking the
 * IApplicationProvider on each request, after a call to Meldelio.evaluateEvent. Neither binding is
 * scoped, so the injected Activity is whatever the provider reports at the moment of injection.
 */
package com.pelbevan.core.dagger.modules;

import android.app.Activity;
import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.IApplicationProvider;

import dagger.Provides;

@dagger.Module
public class MainDaggerModule {
  private IApplicationProvider applicationProvider;

  public MainDaggerModule(IApplicationProvider applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Provides
  public Context provideContext() {
    Meldelio.evaluateEvent(this, "provideContext", null);
    return applicationProvider.getContext();
  }

  /**
   * No null check happens here; its factory rejects a null Activity.
   */
  @Provides
  public Activity provideCurrentActivity() {
    Meldelio.evaluateEvent(this, "provideCurrentActivity", null);
    return applicationProvider.getCurrentActivity();
  }
}
