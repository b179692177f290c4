/*
 * Declares the singleton-scoped Dagger component that combines the main, config, network and
 * service-binder modules into one object graph, and lists each class whose @Inject members it can
 * fill in. A caller builds the component once (DaggerComponentsProvider does this, supplying the
 * main and config modules) and then calls the matching inject overload on each React module or
 * setup object before that object reads its injected fields.
 */
package com.pelbevan.core.dagger;

import com.pelbevan.core.CoreInitializerSetup;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.dagger.modules.ServiceBinderModule;
import com.pelbevan.core.react_modules.base.BaseConfigModule;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule;
import com.pelbevan.core.react_modules.edition.EditionModule;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule;
import com.pelbevan.core.react_modules.hydra.HydraModule;
import com.pelbevan.core.react_modules.meta.MetaModule;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager;
import com.pelbevan.core.react_modules.search.SearchModule;
import com.pelbevan.core.react_modules.share.ShareModule;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule;
import com.pelbevan.core.react_modules.tracking.MeldelioModule;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {MainDaggerModule.class, ConfigDaggerModule.class, NetworkDaggerModule.class,
    ServiceBinderModule.class})
public interface CoreComponent {
  // Each inject overload is a members-injection method chosen by the argument's static type, so a
  // subclass passed here only receives the @Inject fields of the declared type and its supertypes.
  void inject(CoreModule.InitializedCoreModule initializedCoreModule);

  void inject(CoreInitializerSetup coreInitializerSetup);

  void inject(BaseConfigModule baseConfigModule);

  void inject(EnvironmentConfigModule environmentConfigModule);

  void inject(EditionModule editionModule);

  void inject(EditionManagementModule editionManagementModule);

  void inject(HydraModule hydraModule);

  void inject(MetaModule metaModule);

  void inject(PdfViewManager pdfViewManager);

  void inject(SearchModule searchModule);

  void inject(ShareModule shareModule);

  void inject(StoreFrontModule storeFrontModule);

  void inject(SubscriptionModule subscriptionModule);

  void inject(MeldelioModule meldelioModule);

  void inject(UserMigrationModule userMigrationModule);

  void inject(UserPreferencesModule userPreferencesModule);
}
