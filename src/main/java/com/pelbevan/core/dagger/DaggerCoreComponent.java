/*
 * Wires the core layer's Android services into the classes that need them, using field injection.
 * A Builder collects three module objects and build() checks them. The private constructor then
 * runs initialize, which chains factory providers in dependency order and caches some of them per
 * component. Each public inject overload forwards to a private inject... method that fills the
 * target's fields. A field's value comes either from a cached provider or from a private get...()
 * method that builds a new service tree on every call. The module fields are stored only at the
 * end of initialize, so the get...() methods may run only after construction has finished.
 */
package com.pelbevan.core.dagger;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.CoreInitializerSetup;
import com.pelbevan.core.CoreInitializerSetup_MembersInjector;
import com.pelbevan.core.CoreModule;
import com.pelbevan.core.CoreModule_InitializedCoreModule_MembersInjector;
import com.pelbevan.core.config.AnalyticsConfig;
import com.pelbevan.core.config.AnalyticsConfig_Factory;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.config.ApplicationConfig_Factory;
import com.pelbevan.core.config.AuthenticationConfig;
import com.pelbevan.core.config.AuthenticationConfig_Factory;
import com.pelbevan.core.config.JsonConfigLoader;
import com.pelbevan.core.config.JsonConfigLoader_Factory;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader;
import com.pelbevan.core.config.JsonSettingsScreenConfigLoader_Factory;
import com.pelbevan.core.config.TrackingConfig;
import com.pelbevan.core.config.TrackingConfig_Factory;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppVersionCodeFactory;
import com.pelbevan.core.dagger.modules.ConfigDaggerModule_ProvideAppVersionNameFactory;
import com.pelbevan.core.dagger.modules.MainDaggerModule;
import com.pelbevan.core.dagger.modules.MainDaggerModule_ProvideContextFactory;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideDownloadClientFactory;
import com.pelbevan.core.dagger.modules.NetworkDaggerModule_ProvideHttpClientFactory;
import com.pelbevan.core.device.DeviceService;
import com.pelbevan.core.device.DeviceService_Factory;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.NetworkConnectionService_Factory;
import com.pelbevan.core.network.download.EPaperFileManager;
import com.pelbevan.core.network.download.EPaperFileManager_Factory;
import com.pelbevan.core.network.download.FilesDownloadManager;
import com.pelbevan.core.network.download.FilesDownloadManager_Factory;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.rest.EPaperRestService;
import com.pelbevan.core.network.rest.RequestItemsProvider;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.HttpClient_Builder_Factory;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.tls.SecurityProviderUpdater;
import com.pelbevan.core.network.tls.SecurityProviderUpdater_Factory;
import com.pelbevan.core.network.tls.TlsConfig;
import com.pelbevan.core.network.tls.TlsConfig_Factory;
import com.pelbevan.core.react_modules.base.BaseConfigModule;
import com.pelbevan.core.react_modules.base.BaseConfigModule_MembersInjector;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule;
import com.pelbevan.core.react_modules.config.EnvironmentConfigModule_MembersInjector;
import com.pelbevan.core.react_modules.edition.EditionModule;
import com.pelbevan.core.react_modules.edition.EditionModule_MembersInjector;
import com.pelbevan.core.react_modules.edition.service.EditionService;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule;
import com.pelbevan.core.react_modules.edition_management.EditionManagementModule_MembersInjector;
import com.pelbevan.core.react_modules.edition_management.service.EditionManagementService;
import com.pelbevan.core.react_modules.hydra.HydraModule;
import com.pelbevan.core.react_modules.hydra.HydraModule_MembersInjector;
import com.pelbevan.core.react_modules.meta.MetaModule;
import com.pelbevan.core.react_modules.meta.MetaModule_MembersInjector;
import com.pelbevan.core.react_modules.meta.service.MetaJsonParser;
import com.pelbevan.core.react_modules.meta.service.MetaService;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager;
import com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector;
import com.pelbevan.core.react_modules.search.SearchModule;
import com.pelbevan.core.react_modules.search.SearchModule_MembersInjector;
import com.pelbevan.core.react_modules.search.service.SearchService;
import com.pelbevan.core.react_modules.share.ShareModule;
import com.pelbevan.core.react_modules.share.ShareModule_MembersInjector;
import com.pelbevan.core.react_modules.share.service.ShareService;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule;
import com.pelbevan.core.react_modules.storefront.StoreFrontModule_MembersInjector;
import com.pelbevan.core.react_modules.storefront.service.HousekeepingService;
import com.pelbevan.core.react_modules.storefront.service.StoreFrontService;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule;
import com.pelbevan.core.react_modules.subscription.SubscriptionModule_MembersInjector;
import com.pelbevan.core.react_modules.subscription.service.SubscriptionService;
import com.pelbevan.core.react_modules.tracking.MeldelioModule;
import com.pelbevan.core.react_modules.tracking.MeldelioModule_MembersInjector;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule;
import com.pelbevan.core.react_modules.user_migration.UserMigrationModule_MembersInjector;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule;
import com.pelbevan.core.react_modules.user_preferences.UserPreferencesModule_MembersInjector;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;
import com.pelbevan.core.realm.persistence.DatabaseService;
import com.pelbevan.core.realm.persistence.DatabaseService_Factory;
import com.pelbevan.core.realm.persistence.RealmRepository;
import com.pelbevan.core.realm.persistence.RealmRepository_Factory;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileService_Factory;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pelbevan.core.storage.FileStorageHelper_Factory;
import com.pelbevan.core.storage.FilesExtractionManager;
import com.pelbevan.core.storage.FilesExtractionManager_Factory;
import com.pelbevan.core.storage.GeneralFileHelper;
import com.pelbevan.core.user.UserService;
import com.pelbevan.core.user.UserService_Factory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Object graph for the core layer. Providers wrapped in DoubleCheck.provider hand out one instance
 * per component, created on first get(). Every other provider and every private get...() method
 * builds a new object on each call. Each method first reports the call through
 * Meldelio.evaluateEvent, then does its real work.
 */
public final class DaggerCoreComponent implements CoreComponent {
  /**
   * Kept so that private get...() methods can call provideContext() directly. It is assigned late
   * in initialize, so it stays null until construction ends.
   */
  private MainDaggerModule mainDaggerModule;

  /**
   * Supplies provideAppEnvironment() and provideMeldelioEvent(). These are called again on every
   * injection of the matching module rather than being stored.
   */
  private ConfigDaggerModule configDaggerModule;

  /**
   * Holds either the module given to the builder or the default one created in build().
   * getHttpClient and getRestClient call it on every run.
   */
  private NetworkDaggerModule networkDaggerModule;

  /**
   * This provider is not wrapped, so every get() goes back to the main module. It is the root
   * input for the JSON loaders and for the device, file, realm and network-connection factories.
   */
  private Provider<Context> provideContextProvider;

  /**
   * One instance per component, which both InitializedCoreModule and MeldelioModule receive.
   */
  private Provider<TrackingConfig> trackingConfigProvider;

  /**
   * All four config providers below are built from this one wrapped loader provider, so they read
   * through the same JsonConfigLoader.
   */
  private Provider<JsonConfigLoader> jsonConfigLoaderProvider;

  private Provider<AnalyticsConfig> analyticsConfigProvider;

  private Provider<AuthenticationConfig> authenticationConfigProvider;

  /**
   * The dependency used most widely here. It feeds the realm repository, database service, HTTP
   * builders, REST client, request items, user preferences and store front.
   */
  private Provider<ApplicationConfig> applicationConfigProvider;

  private Provider<JsonSettingsScreenConfigLoader> jsonSettingsScreenConfigLoaderProvider;

  /**
   * Not cached. In this component it is read only by the device service factory.
   */
  private Provider<String> provideAppVersionNameProvider;

  private Provider<Integer> provideAppVersionCodeProvider;

  /**
   * Cached. It is shared by user preferences and request items, wherever those are built.
   */
  private Provider<DeviceService> deviceServiceProvider;

  /**
   * Cached file service that sits under the storage helpers, download client, extraction, share,
   * meta and migration services.
   */
  private Provider<FileService> fileServiceProvider;

  /**
   * Not cached itself. Here it is passed only to the database service factory, and that factory's
   * result is cached.
   */
  private Provider<RealmRepository> realmRepositoryProvider;

  /**
   * Cached database service that every persistence-using service built below shares.
   */
  private Provider<DatabaseService> databaseServiceProvider;

  /**
   * Unscoped. It is used only by the extraction and file-manager factories. getFileStorageHelper()
   * builds its own helpers and does not read this field.
   */
  private Provider<FileStorageHelper> fileStorageHelperProvider;

  private Provider<NetworkConnectionService> networkConnectionServiceProvider;

  /**
   * First link of the unscoped download chain: builder, then HTTP client, then download client,
   * then download manager.
   */
  private Provider<HttpClient.Builder> builderProvider;

  private Provider<HttpClient> provideHttpClientProvider;

  private Provider<DownloadClient> provideDownloadClientProvider;

  /**
   * Needs both the download client and the network-connection provider, so both must be assigned
   * before it in initialize.
   */
  private Provider<FilesDownloadManager> filesDownloadManagerProvider;

  private Provider<FilesExtractionManager> filesExtractionManagerProvider;

  /**
   * Cached. EditionManagementService, HousekeepingService and StoreFrontService all receive the
   * same EPaperFileManager.
   */
  private Provider<EPaperFileManager> ePaperFileManagerProvider;

  /**
   * Cached and created with no inputs. It is shared by the hydra module, request items and the
   * store front, edition and subscription services.
   */
  private Provider<UserService> userServiceProvider;

  /**
   * Cached per component and handed to CoreInitializerSetup.
   */
  private Provider<SecurityProviderUpdater> securityProviderUpdaterProvider;

  /**
   * Private, so a component exists only after Builder.build() has checked and defaulted the
   * modules.
   */
  private DaggerCoreComponent(Builder builder) {  
    initialize(builder);
  }

  /**
   * The returned Builder starts empty. The main and config modules must be set before build(), or
   * build() throws.
   */
  public static Builder builder() {  
    Meldelio.evaluateEvent(null, "com.pelbevan.core.dagger.DaggerCoreComponent", "builder", null);return new Builder();
  }

  /**
   * Builds a new service on each call, but all three constructor inputs are the cached database,
   * device and application-config instances.
   */
  private UserPreferencesService getUserPreferencesService() {  
    Meldelio.evaluateEvent(this, "getUserPreferencesService", null);return new UserPreferencesService(
        databaseServiceProvider.get(), 
        deviceServiceProvider.get(), 
        applicationConfigProvider.get());
  }

  /**
   * Creates a new helper over the shared FileService instead of reading fileStorageHelperProvider,
   * so two callers never share a helper.
   */
  private FileStorageHelper getFileStorageHelper() {  
    Meldelio.evaluateEvent(this, "getFileStorageHelper", null);return new FileStorageHelper(fileServiceProvider.get());
  }

  /**
   * The shared file service reaches ShareService twice: once directly and once inside a new
   * FileStorageHelper.
   */
  private ShareService getShareService() {  
    Meldelio.evaluateEvent(this, "getShareService", null);return new ShareService(fileServiceProvider.get(), getFileStorageHelper());
  }

  /**
   * A new service on each call, built from the cached database service and the cached
   * EPaperFileManager.
   */
  private EditionManagementService getEditionManagementService() {  
    Meldelio.evaluateEvent(this, "getEditionManagementService", null);return new EditionManagementService(
        databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  private MetaJsonParser getMetaJsonParser() {  
    Meldelio.evaluateEvent(this, "getMetaJsonParser", null);return new MetaJsonParser(fileServiceProvider.get());
  }

  /**
   * A new MetaService with its own new MetaJsonParser on each call. Only the database service is
   * shared.
   */
  private MetaService getMetaService() {  
    Meldelio.evaluateEvent(this, "getMetaService", null);return new MetaService(databaseServiceProvider.get(), getMetaJsonParser());
  }

  /**
   * Does by hand what builderProvider does. Each call creates a new TlsConfig and a new builder
   * around the cached application config.
   */
  private HttpClient.Builder getBuilder() {  
    Meldelio.evaluateEvent(this, "getBuilder", null);return new HttpClient.Builder(
        new TlsConfig(), 
        applicationConfigProvider.get());
  }

  /**
   * A null from provideHttpClient becomes a NullPointerException with the message below, at this
   * point rather than inside a consumer.
   */
  private HttpClient getHttpClient() {  
    Meldelio.evaluateEvent(this, "getHttpClient", null);return Preconditions.checkNotNull(
        networkDaggerModule.provideHttpClient(getBuilder()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * One call rebuilds the whole REST stack: TlsConfig, HttpClient.Builder, HttpClient,
   * XmlSerializationHelper and RestClient. Only the application config is reused.
   */
  private RestClient getRestClient() {  
    Meldelio.evaluateEvent(this, "getRestClient", null);return Preconditions.checkNotNull(
        networkDaggerModule.provideRestClient(
            applicationConfigProvider.get(), 
            new XmlSerializationHelper(), 
            getHttpClient()), 
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * A new provider each call, combining the cached user service, device service and application
   * config.
   */
  private RequestItemsProvider getRequestItemsProvider() {  
    Meldelio.evaluateEvent(this, "getRequestItemsProvider", null);return new RequestItemsProvider(
        userServiceProvider.get(), 
        deviceServiceProvider.get(), 
        applicationConfigProvider.get());
  }

  /**
   * Every service here that talks to the REST API comes through this method. So the store-front,
   * edition, search and subscription services each get their own RestClient and HttpClient.
   */
  private EPaperRestService getEPaperRestService() {  
    Meldelio.evaluateEvent(this, "getEPaperRestService", null);return new EPaperRestService(getRestClient(), getRequestItemsProvider());
  }

  private HousekeepingService getHousekeepingService() {  
    Meldelio.evaluateEvent(this, "getHousekeepingService", null);return new HousekeepingService(
        databaseServiceProvider.get(), ePaperFileManagerProvider.get());
  }

  /**
   * Reads the context straight from the module, not from provideContextProvider. A null context
   * throws NullPointerException here.
   */
  private NetworkConnectionService getNetworkConnectionService() {  
    Meldelio.evaluateEvent(this, "getNetworkConnectionService", null);return new NetworkConnectionService(Preconditions.checkNotNull(
        mainDaggerModule.provideContext(), 
        "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * The widest tree in this component. One call builds a REST service, a file helper, a
   * housekeeping service, a user-preferences service and a network-connection service. It reuses
   * the cached file manager, database, user service and application config.
   */
  private StoreFrontService getStoreFrontService() {  
    Meldelio.evaluateEvent(this, "getStoreFrontService", null);return new StoreFrontService(
        getEPaperRestService(), 
        getFileStorageHelper(), 
        getHousekeepingService(), 
        getUserPreferencesService(), 
        ePaperFileManagerProvider.get(), 
        databaseServiceProvider.get(), 
        userServiceProvider.get(), 
        applicationConfigProvider.get(), 
        getNetworkConnectionService());
  }

  /**
   * GeneralFileHelper is created directly with no arguments. The other inputs are a new REST
   * service plus the cached database and user services.
   */
  private EditionService getEditionService() {  
    Meldelio.evaluateEvent(this, "getEditionService", null);return new EditionService(
        databaseServiceProvider.get(), 
        new GeneralFileHelper(), 
        getEPaperRestService(), 
        userServiceProvider.get());
  }

  /**
   * Uses the same context null check as getNetworkConnectionService. It runs once per
   * CoreInitializerSetup injection and once per UserMigrationModule injection, so those two never
   * share a MigrationService.
   */
  private MigrationService getMigrationService() {  
    Meldelio.evaluateEvent(this, "getMigrationService", null);return new MigrationService(
        fileServiceProvider.get(), 
        Preconditions.checkNotNull(
            mainDaggerModule.provideContext(), 
            "Cannot return null from a non-@Nullable @Provides method"));
  }

  /**
   * Each call builds a new REST stack just for this SearchService.
   */
  private SearchService getSearchService() {  
    Meldelio.evaluateEvent(this, "getSearchService", null);return new SearchService(getEPaperRestService());
  }

  /**
   * Pairs a new REST service with the cached user service.
   */
  private SubscriptionService getSubscriptionService() {  
    Meldelio.evaluateEvent(this, "getSubscriptionService", null);return new SubscriptionService(
        getEPaperRestService(), 
        userServiceProvider.get());
  }

  /**
   * Factories are given provider objects, not values, so each provider field must be assigned
   * before any line that passes it on. For example, moving applicationConfigProvider below
   * realmRepositoryProvider would hand that factory a null. No get() runs here, so nothing is
   * constructed until an inject method asks for it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // The context provider comes first because nearly every later factory takes it.
    Meldelio.evaluateEvent(this, "initialize", new Object[]{builder});this.provideContextProvider = MainDaggerModule_ProvideContextFactory.create(builder.mainDaggerModule);

    // DoubleCheck gives one loader per component. The tracking, analytics, authentication and
    // application configs below all receive this same wrapped provider.
    this.jsonConfigLoaderProvider = DoubleCheck.provider(JsonConfigLoader_Factory.create(provideContextProvider));

    this.trackingConfigProvider = DoubleCheck.provider(TrackingConfig_Factory.create(jsonConfigLoaderProvider));

    this.analyticsConfigProvider = DoubleCheck.provider(AnalyticsConfig_Factory.create(jsonConfigLoaderProvider));

    this.authenticationConfigProvider =
        DoubleCheck.provider(AuthenticationConfig_Factory.create(jsonConfigLoaderProvider));

    this.applicationConfigProvider =
        DoubleCheck.provider(ApplicationConfig_Factory.create(jsonConfigLoaderProvider));

    // Takes the context directly and does not depend on the main JSON loader.
    this.jsonSettingsScreenConfigLoaderProvider =
        DoubleCheck.provider(JsonSettingsScreenConfigLoader_Factory.create(provideContextProvider));

    // The version name and code providers are not cached. Each get() calls the config module
    // again.
    this.provideAppVersionNameProvider =
        ConfigDaggerModule_ProvideAppVersionNameFactory.create(builder.configDaggerModule);

    this.provideAppVersionCodeProvider =
        ConfigDaggerModule_ProvideAppVersionCodeFactory.create(builder.configDaggerModule);

    // Must follow the context, version-name and version-code providers, because all three are
    // passed in here.
    this.deviceServiceProvider =
        DoubleCheck.provider(
            DeviceService_Factory.create(
                provideContextProvider, provideAppVersionNameProvider, provideAppVersionCodeProvider));

    this.fileServiceProvider = DoubleCheck.provider(FileService_Factory.create(provideContextProvider));

    // Left unwrapped. Caching happens one level up, in databaseServiceProvider.
    this.realmRepositoryProvider =
        RealmRepository_Factory.create(provideContextProvider, applicationConfigProvider);

    // Needs both realmRepositoryProvider and applicationConfigProvider already assigned.
    this.databaseServiceProvider =
        DoubleCheck.provider(
            DatabaseService_Factory.create(realmRepositoryProvider, applicationConfigProvider));

    // Wraps the cached file service. The extraction and file-manager factories use this provider.
    this.fileStorageHelperProvider = FileStorageHelper_Factory.create(fileServiceProvider);

    this.networkConnectionServiceProvider =
        NetworkConnectionService_Factory.create(provideContextProvider);

    // The same TLS and application-config pairing as getBuilder(), but built through factories so
    // it can feed provideHttpClientProvider.
    this.builderProvider =
        HttpClient_Builder_Factory.create(
            com.pelbevan.core.network.tls.TlsConfig_Factory.create(), applicationConfigProvider);

    // Reads the module from the builder, because the networkDaggerModule field is not assigned
    // until further down.
    this.provideHttpClientProvider =
        NetworkDaggerModule_ProvideHttpClientFactory.create(
            builder.networkDaggerModule, builderProvider);

    // Takes the file, network-connection and HTTP client providers, so all three are assigned
    // above.
    this.provideDownloadClientProvider =
        NetworkDaggerModule_ProvideDownloadClientFactory.create(
            builder.networkDaggerModule, fileServiceProvider, networkConnectionServiceProvider,
            provideHttpClientProvider);

    this.filesDownloadManagerProvider =
        FilesDownloadManager_Factory.create(
            provideDownloadClientProvider, networkConnectionServiceProvider);

    this.filesExtractionManagerProvider =
        FilesExtractionManager_Factory.create(fileServiceProvider, fileStorageHelperProvider);

    // Top of the download chain. Being cached, every consumer in this component gets the same
    // EPaperFileManager.
    this.ePaperFileManagerProvider =
        DoubleCheck.provider(
            EPaperFileManager_Factory.create(
                fileStorageHelperProvider,
                databaseServiceProvider,
                filesDownloadManagerProvider,
                filesExtractionManagerProvider));

    // Module fields are stored only here. The get...() methods read them, and they run only from
    // inject calls after the constructor returns.
    this.networkDaggerModule = builder.networkDaggerModule;

    this.userServiceProvider = DoubleCheck.provider(UserService_Factory.create());

    this.mainDaggerModule = builder.mainDaggerModule;

    this.configDaggerModule = builder.configDaggerModule;

    // Uses the imported TlsConfig_Factory, the same one the builder provider names with its full
    // package.
    this.securityProviderUpdaterProvider =
        DoubleCheck.provider(SecurityProviderUpdater_Factory.create(TlsConfig_Factory.create()));
  }

  /**
   * The overloads below only log and dispatch. The private helper's returned instance is
   * discarded.
   */
  @Override
  public void inject(CoreModule.InitializedCoreModule coreModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{coreModule});injectInitializedCoreModule(coreModule);
  }

  @Override
  public void inject(BaseConfigModule baseConfigModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{baseConfigModule});injectBaseConfigModule(baseConfigModule);
  }

  @Override
  public void inject(UserPreferencesModule userPreferencesModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{userPreferencesModule});injectUserPreferencesModule(userPreferencesModule);
  }

  @Override
  public void inject(ShareModule shareModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{shareModule});injectShareModule(shareModule);
  }

  @Override
  public void inject(EditionManagementModule editionManagementModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{editionManagementModule});injectEditionManagementModule(editionManagementModule);
  }

  @Override
  public void inject(MetaModule metaModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{metaModule});injectMetaModule(metaModule);
  }

  @Override
  public void inject(StoreFrontModule storeFrontModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{storeFrontModule});injectStoreFrontModule(storeFrontModule);
  }

  @Override
  public void inject(EnvironmentConfigModule environmentConfigModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{environmentConfigModule});injectEnvironmentConfigModule(environmentConfigModule);
  }

  @Override
  public void inject(EditionModule editionModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{editionModule});injectEditionModule(editionModule);
  }

  @Override
  public void inject(MeldelioModule meldelioModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{meldelioModule});injectMeldelioModule(meldelioModule);
  }

  @Override
  public void inject(PdfViewManager pdfViewManager) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{pdfViewManager});injectPdfViewManager(pdfViewManager);
  }

  @Override
  public void inject(CoreInitializerSetup CoreInitializerSetup) {  
    // The parameter shares its name with the class CoreInitializerSetup. Inside this method, that
    // name in an expression means the argument.
    Meldelio.evaluateEvent(this, "inject", new Object[]{CoreInitializerSetup});injectCoreInitializerSetup(CoreInitializerSetup);
  }

  @Override
  public void inject(UserMigrationModule userMigrationModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{userMigrationModule});injectUserMigrationModule(userMigrationModule);
  }

  @Override
  public void inject(SearchModule searchModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{searchModule});injectSearchModule(searchModule);
  }

  @Override
  public void inject(SubscriptionModule subscriptionModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{subscriptionModule});injectSubscriptionModule(subscriptionModule);
  }

  @Override
  public void inject(HydraModule hydraModule) {  
    Meldelio.evaluateEvent(this, "inject", new Object[]{hydraModule});injectHydraModule(hydraModule);
  }

  /**
   * Sets four config fields, each from a cached provider. So every InitializedCoreModule injected
   * by this component sees the same config objects.
   */
  private CoreModule.InitializedCoreModule injectInitializedCoreModule(
      CoreModule.InitializedCoreModule instance) {  
    Meldelio.evaluateEvent(this, "injectInitializedCoreModule", new Object[]{instance});CoreModule_InitializedCoreModule_MembersInjector.injectTrackingConfig(
        instance, trackingConfigProvider.get());
    CoreModule_InitializedCoreModule_MembersInjector.injectAnalyticsConfig(
        instance, analyticsConfigProvider.get());
    CoreModule_InitializedCoreModule_MembersInjector.injectAuthenticationConfig(
        instance, authenticationConfigProvider.get());
    CoreModule_InitializedCoreModule_MembersInjector.injectApplicationConfig(
        instance, applicationConfigProvider.get());
    return instance;
  }

  /**
   * Injects the base JSON loader and the settings-screen loader, both cached per component.
   */
  private BaseConfigModule injectBaseConfigModule(BaseConfigModule instance) {  
    Meldelio.evaluateEvent(this, "injectBaseConfigModule", new Object[]{instance});BaseConfigModule_MembersInjector.injectBaseJsonConfig(instance, jsonConfigLoaderProvider.get());
    BaseConfigModule_MembersInjector.injectSettingsScreenJsonConfig(
        instance, jsonSettingsScreenConfigLoaderProvider.get());
    return instance;
  }

  /**
   * Each injection builds a new UserPreferencesService.
   */
  private UserPreferencesModule injectUserPreferencesModule(UserPreferencesModule instance) {  
    Meldelio.evaluateEvent(this, "injectUserPreferencesModule", new Object[]{instance});UserPreferencesModule_MembersInjector.injectUserPreferencesService(
        instance, getUserPreferencesService());
    return instance;
  }

  /**
   * Each injection builds a new ShareService and FileStorageHelper.
   */
  private ShareModule injectShareModule(ShareModule instance) {  
    Meldelio.evaluateEvent(this, "injectShareModule", new Object[]{instance});ShareModule_MembersInjector.injectShareService(instance, getShareService());
    return instance;
  }

  private EditionManagementModule injectEditionManagementModule(EditionManagementModule instance) {  
    Meldelio.evaluateEvent(this, "injectEditionManagementModule", new Object[]{instance});EditionManagementModule_MembersInjector.injectManagementService(
        instance, getEditionManagementService());
    return instance;
  }

  /**
   * Each injection builds a new MetaService and a new parser.
   */
  private MetaModule injectMetaModule(MetaModule instance) {  
    Meldelio.evaluateEvent(this, "injectMetaModule", new Object[]{instance});MetaModule_MembersInjector.injectMetaService(instance, getMetaService());
    return instance;
  }

  /**
   * The most expensive injection here, because it triggers the whole getStoreFrontService tree.
   */
  private StoreFrontModule injectStoreFrontModule(StoreFrontModule instance) {  
    Meldelio.evaluateEvent(this, "injectStoreFrontModule", new Object[]{instance});StoreFrontModule_MembersInjector.injectStoreFrontService(
        instance, getStoreFrontService());
    return instance;
  }

  private EnvironmentConfigModule injectEnvironmentConfigModule(
      EnvironmentConfigModule instance) {  
    // provideAppEnvironment() is called on each injection. A null result throws
    // NullPointerException with the message below.
    Meldelio.evaluateEvent(this, "injectEnvironmentConfigModule", new Object[]{instance});EnvironmentConfigModule_MembersInjector.injectEnvironment(
        instance,
        Preconditions.checkNotNull(
            configDaggerModule.provideAppEnvironment(), 
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  /**
   * Each injection builds a new EditionService with its own REST stack.
   */
  private EditionModule injectEditionModule(EditionModule instance) {  
    Meldelio.evaluateEvent(this, "injectEditionModule", new Object[]{instance});EditionModule_MembersInjector.injectEditionService(instance, getEditionService());
    return instance;
  }

  private MeldelioModule injectMeldelioModule(MeldelioModule instance) {  
    // The event name is fetched from the config module under the same null rule. The tracking
    // config is the cached instance that InitializedCoreModule also receives.
    Meldelio.evaluateEvent(this, "injectMeldelioModule", new Object[]{instance});MeldelioModule_MembersInjector.injectEventName(
        instance,
        Preconditions.checkNotNull(
            configDaggerModule.provideMeldelioEvent(), 
            "Cannot return null from a non-@Nullable @Provides method"));
    MeldelioModule_MembersInjector.injectTrackingConfig(instance, trackingConfigProvider.get());
    return instance;
  }

  private PdfViewManager injectPdfViewManager(PdfViewManager instance) {  
    Meldelio.evaluateEvent(this, "injectPdfViewManager", new Object[]{instance});PdfViewManager_MembersInjector.injectApplicationConfig(
        instance, applicationConfigProvider.get());
    // The context comes straight from the main module, not from the provider field, and is
    // null-checked before injection.
    PdfViewManager_MembersInjector.injectContext(
        instance,
        Preconditions.checkNotNull(
            mainDaggerModule.provideContext(), 
            "Cannot return null from a non-@Nullable @Provides method"));
    return instance;
  }

  private CoreInitializerSetup injectCoreInitializerSetup(CoreInitializerSetup instance) {  
    // The migration service is built new on each injection, while the security provider updater is
    // the cached instance.
    Meldelio.evaluateEvent(this, "injectCoreInitializerSetup", new Object[]{instance});CoreInitializerSetup_MembersInjector.injectMigrationService(
        instance, getMigrationService());
    CoreInitializerSetup_MembersInjector.injectSecurityProviderUpdater(
        instance, securityProviderUpdaterProvider.get());
    return instance;
  }

  /**
   * Gets its own MigrationService, separate from the one given to CoreInitializerSetup.
   */
  private UserMigrationModule injectUserMigrationModule(UserMigrationModule instance) {  
    Meldelio.evaluateEvent(this, "injectUserMigrationModule", new Object[]{instance});UserMigrationModule_MembersInjector.injectMigrationService(
        instance, getMigrationService());
    return instance;
  }

  private SearchModule injectSearchModule(SearchModule instance) {  
    Meldelio.evaluateEvent(this, "injectSearchModule", new Object[]{instance});SearchModule_MembersInjector.injectSearchService(instance, getSearchService());
    return instance;
  }

  private SubscriptionModule injectSubscriptionModule(SubscriptionModule instance) {  
    Meldelio.evaluateEvent(this, "injectSubscriptionModule", new Object[]{instance});SubscriptionModule_MembersInjector.injectSubscriptionService(
        instance, getSubscriptionService());
    return instance;
  }

  /**
   * Only the cached user service is injected, so no new object tree is built.
   */
  private HydraModule injectHydraModule(HydraModule instance) {  
    Meldelio.evaluateEvent(this, "injectHydraModule", new Object[]{instance});HydraModule_MembersInjector.injectUserService(instance, userServiceProvider.get());
    return instance;
  }

  /**
   * Collects the modules before construction. Setters can be chained in any order, and calling one
   * twice keeps the last value.
   */
  public static final class Builder {
    private MainDaggerModule mainDaggerModule;
    private ConfigDaggerModule configDaggerModule;
    private NetworkDaggerModule networkDaggerModule;
    
    private Builder() {  
    }
    
    /**
     * A missing main or config module throws IllegalStateException naming the module class. A
     * missing network module is replaced by a new default, so only two setters are mandatory.
     */
    public CoreComponent build() {  
      Meldelio.evaluateEvent(this, "build", null);if (mainDaggerModule == null) {
        throw new IllegalStateException(MainDaggerModule.class.getCanonicalName() + " must be set");
      }
      if (configDaggerModule == null) {
        throw new IllegalStateException(
            ConfigDaggerModule.class.getCanonicalName() + " must be set");
      }
      if (networkDaggerModule == null) {
        this.networkDaggerModule = new NetworkDaggerModule();
      }
      return new DaggerCoreComponent(this);
    }
    
    public Builder mainDaggerModule(MainDaggerModule mainDaggerModule) {  
      // Preconditions.checkNotNull throws NullPointerException right away on a null argument, so
      // each module field is either unset or non-null.
      Meldelio.evaluateEvent(this, "mainDaggerModule", new Object[]{mainDaggerModule});this.mainDaggerModule = Preconditions.checkNotNull(mainDaggerModule);
      return this;
    }
    
    public Builder configDaggerModule(ConfigDaggerModule configDaggerModule) {  
      Meldelio.evaluateEvent(this, "configDaggerModule", new Object[]{configDaggerModule});this.configDaggerModule = Preconditions.checkNotNull(configDaggerModule);
      return this;
    }
    
    /**
     * Optional. Without it, build() creates a default NetworkDaggerModule.
     */
    public Builder networkDaggerModule(NetworkDaggerModule networkDaggerModule) {  
      Meldelio.evaluateEvent(this, "networkDaggerModule", new Object[]{networkDaggerModule});this.networkDaggerModule = Preconditions.checkNotNull(networkDaggerModule);
      return this;
    }
  }
}
