/*
 * Dagger members injector that assigns an IEditionService from its provider to the public
 * editionService field of an EditionModule. injectMembers fetches one service per call and
 * delegates to the static injectEditionService, which performs the plain field write.
 */
package com.pelbevan.core.react_modules.edition;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.edition.service.IEditionService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditionModule_MembersInjector implements MembersInjector<EditionModule> {
  /**
   * Queried on every injectMembers call; whether modules share one service or get separate ones
   * depends on the provider's binding.
   */
  private final Provider<IEditionService> editionServiceProvider;

  public EditionModule_MembersInjector(Provider<IEditionService> editionServiceProvider) {
    this.editionServiceProvider = editionServiceProvider;
  }

  public static MembersInjector<EditionModule> create(
      Provider<IEditionService> editionServiceProvider) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.EditionModule_MembersInjector", "create", new Object[]{editionServiceProvider});
    return new EditionModule_MembersInjector(editionServiceProvider);
  }

  @Override
  public void injectMembers(EditionModule instance) {
    Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
    injectEditionService(instance, editionServiceProvider.get());
  }

  public static void injectEditionService(
      EditionModule instance, IEditionService editionService) {
    Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.edition.EditionModule_MembersInjector", "injectEditionService", new Object[]{instance, editionService});
    // Overwrites any service set earlier on the same module.
    instance.editionService = editionService;
  }
}
