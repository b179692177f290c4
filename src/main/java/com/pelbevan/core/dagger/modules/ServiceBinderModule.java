/*
 * Maps each service interface used by the React modules to its concrete class, so a request for an
 * interface such as ISearchService is served by SearchService. Each concrete class needs its own
 * binding elsewhere in the graph, such as an @Inject constructor, because this module supplies no
 * instances. The module is abstract and has no state, so the component needs no object of it.
 */
package com.pelbevan.core.dagger.modules;

import com.pelbevan.core.react_modules.edition.service.EditionService;
import com.pelbevan.core.react_modules.edition.service.IEditionService;
import com.pelbevan.core.react_modules.edition_management.service.EditionManagementService;
import com.pelbevan.core.react_modules.edition_management.service.IEditionManagementService;
import com.pelbevan.core.react_modules.meta.service.IMetaService;
import com.pelbevan.core.react_modules.meta.service.MetaService;
import com.pelbevan.core.react_modules.search.service.ISearchService;
import com.pelbevan.core.react_modules.search.service.SearchService;
import com.pelbevan.core.react_modules.share.service.IShareService;
import com.pelbevan.core.react_modules.share.service.ShareService;
import com.pelbevan.core.react_modules.storefront.service.IStoreFrontService;
import com.pelbevan.core.react_modules.storefront.service.StoreFrontService;
import com.pelbevan.core.react_modules.subscription.service.ISubscriptionService;
import com.pelbevan.core.react_modules.subscription.service.SubscriptionService;
import com.pelbevan.core.react_modules.user_migration.service.IMigrationService;
import com.pelbevan.core.react_modules.user_migration.service.MigrationService;
import com.pelbevan.core.react_modules.user_preferences.service.IUserPreferencesService;
import com.pelbevan.core.react_modules.user_preferences.service.UserPreferencesService;

import dagger.Binds;

@dagger.Module
public abstract class ServiceBinderModule {
  @Binds
  public abstract IEditionService bindEditionService(EditionService service);

  /**
   * The parameter type must be a subtype of the return type, or the component fails to build; the
   * same holds for every method here.
   */
  @Binds
  public abstract IEditionManagementService bindEditionManagementService(
      EditionManagementService service);

  @Binds
  public abstract IMetaService bindMetaService(MetaService service);

  @Binds
  public abstract ISearchService bindSearchService(SearchService service);

  @Binds
  public abstract IShareService bindShareService(ShareService service);

  @Binds
  public abstract IStoreFrontService bindStoreFrontService(StoreFrontService service);

  @Binds
  public abstract ISubscriptionService bindSubscriptionService(SubscriptionService service);

  @Binds
  public abstract IMigrationService bindMigrationService(MigrationService service);

  /**
   * Each new service interface needs one more abstract method of this shape. A second binding for
   * an interface that is already bound would make the component fail to build with a duplicate
   * binding error.
   */
  @Binds
  public abstract IUserPreferencesService bindUserPreferencesService(UserPreferencesService service);
}
