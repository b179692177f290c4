/*
 * Builds the CoreComponent from an application provider and a CoreConfig, supplying only the two
 * modules that need constructor arguments and leaving Dagger to create the network and binder
 * modules itself.
 */
package com.pelbevan.core.dagger;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreConfig;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.react_modules.IApplicationProvider;

public class DaggerComponentsProvider {
  public static CoreComponent createCoreComponent(
      IApplicationProvider applicationProvider, CoreConfig coreConfig) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.DaggerComponentsProvider", "createCoreComponent",
        new Object[]{applicationProvider, coreConfig});
    // A new component is returned on every call, so callers should keep and reuse one instance if
    // singleton bindings are to be shared.
    return DaggerCoreComponent.builder()
        .mainDaggerModule(new MainDaggerModule(applicationProvider))
        .configDaggerModule(new ConfigDaggerModule(coreConfig))
        .build();
  }
}
