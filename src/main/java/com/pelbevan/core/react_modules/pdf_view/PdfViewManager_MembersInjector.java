/*
 * Dagger members injector for PdfViewManager: it holds providers for ApplicationConfig and
 * Context, and injectMembers takes one value from each and writes it into the manager's public
 * fields. The static inject methods each set one field and can be called on their own, which works
 * because those fields are public.
 */
package com.pelbevan.core.react_modules.pdf_view;

import android.content.Context;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PdfViewManager_MembersInjector implements MembersInjector<PdfViewManager> {
    private final Provider<ApplicationConfig> applicationConfigProvider;
    private final Provider<Context> contextProvider;

    public PdfViewManager_MembersInjector(
            Provider<ApplicationConfig> applicationConfigProvider,
            Provider<Context> contextProvider) {
        this.applicationConfigProvider = applicationConfigProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static factory whose parameters follow the constructor's order: the ApplicationConfig
     * provider first, then the Context provider.
     */
    public static MembersInjector<PdfViewManager> create(
            Provider<ApplicationConfig> applicationConfigProvider,
            Provider<Context> contextProvider) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "create", new Object[]{applicationConfigProvider, contextProvider});
        return new PdfViewManager_MembersInjector(applicationConfigProvider, contextProvider);
    }

    @Override
    public void injectMembers(PdfViewManager instance) {
        Meldelio.evaluateEvent(this, "injectMembers", new Object[]{instance});
        // The providers are queried at injection time, in this order; whether get returns a new or
        // a shared instance depends on each provider's binding.
        injectApplicationConfig(instance, applicationConfigProvider.get());
        injectContext(instance, contextProvider.get());
    }

    public static void injectApplicationConfig(
            PdfViewManager instance, ApplicationConfig applicationConfig) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "injectApplicationConfig", new Object[]{instance, applicationConfig});
        instance.applicationConfig = applicationConfig;
    }

    public static void injectContext(PdfViewManager instance, Context context) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.react_modules.pdf_view.PdfViewManager_MembersInjector", "injectContext", new Object[]{instance, context});
        instance.context = context;
    }
}
