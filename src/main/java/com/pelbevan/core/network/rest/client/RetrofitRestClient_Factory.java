/*
 * Dagger factory that builds a RetrofitRestClient through its injected constructor. The three
 * providers are stored when the factory is made and are queried only in get. Each get call asks
 * every provider again and returns a new client, which also runs that client's init. create is the
 * static entry point that wraps the providers without resolving them.
 */
package com.pelbevan.core.network.rest.client;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.rest.XmlSerializationHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RetrofitRestClient_Factory implements Factory<RetrofitRestClient> {
    /**
     * Kept unresolved; get asks this provider once per call.
     */
    private final Provider<ApplicationConfig> applicationConfigProvider;

    private final Provider<XmlSerializationHelper> xmlSerializationHelperProvider;

    private final Provider<HttpClient> httpClientProvider;

    public RetrofitRestClient_Factory(
            Provider<ApplicationConfig> applicationConfigProvider,
            Provider<XmlSerializationHelper> xmlSerializationHelperProvider,
            Provider<HttpClient> httpClientProvider) {
        this.applicationConfigProvider = applicationConfigProvider;
        this.xmlSerializationHelperProvider = xmlSerializationHelperProvider;
        this.httpClientProvider = httpClientProvider;
    }

    @Override
    public RetrofitRestClient get() {
        Meldelio.evaluateEvent(this, "get", null);
        // The provider order matches the constructor's parameter order. Each call yields a
        // distinct RetrofitRestClient, so any reuse of a single instance has to happen outside
        // this factory.
        return new RetrofitRestClient(
                applicationConfigProvider.get(),
                xmlSerializationHelperProvider.get(),
                httpClientProvider.get());
    }

    public static Factory<RetrofitRestClient> create(
            Provider<ApplicationConfig> applicationConfigProvider,
            Provider<XmlSerializationHelper> xmlSerializationHelperProvider,
            Provider<HttpClient> httpClientProvider) {
        Meldelio.evaluateEvent(null, "com.pelbevan.core.network.rest.client.RetrofitRestClient_Factory", "create",
                new Object[]{applicationConfigProvider, xmlSerializationHelperProvider, httpClientProvider});
        // No provider is called here; resolution waits until get.
        return new RetrofitRestClient_Factory(applicationConfigProvider, xmlSerializationHelperProvider, httpClientProvider);
    }
}
