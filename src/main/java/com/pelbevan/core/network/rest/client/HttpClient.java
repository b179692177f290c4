/*
 * Wraps a configured OkHttpClient. The nested Builder, created by injection, starts an
 * OkHttpClient.Builder in its constructor. It adds an interceptor that attaches a configured
 * header to requests aimed at the API URL when the configuration asks for it, and sets connect and
 * read timeouts in seconds. withModernTls optionally installs a TLS socket factory and restricts
 * connection specs, and build() then turns the settings into an HttpClient.
 */
package com.pelbevan.core.network.rest.client;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.tls.TlsConfig;

import java.io.IOException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpClient {
    private final OkHttpClient httpClient;

    /**
     * Private, so an HttpClient can only be made through Builder.build().
     */
    private HttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
    }

    public OkHttpClient getHttpClient() {
        Meldelio.evaluateEvent(this, "getHttpClient", null);
        return httpClient;
    }

    /**
     * Builder for HttpClient
     */
    public static class Builder {
        private static final String TAG = "Builder";

        private final OkHttpClient.Builder httpBuilder;
        private final TlsConfig tlsConfig;

        @Inject
        public Builder(TlsConfig tlsConfig,
                       final ApplicationConfig applicationConfig) {
            this.tlsConfig = tlsConfig;
            httpBuilder = new OkHttpClient.Builder();
            // Checked once at construction; a later change to hasEpAuthorization does not affect a
            // builder that already exists.
            if (applicationConfig.hasEpAuthorization()) {
                httpBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Meldelio.evaluateEvent(this, "intercept", new Object[]{chain});
                        Request original = chain.request();
                        // This is a prefix match on the full URL string. Only requests whose URL
                        // starts with the configured API URL get the header; all others proceed
                        // untouched.
                        if (original.url().toString().startsWith(applicationConfig.getApiUrl())) {
                            // addHeader appends a value even if the field is already present.
                            // Re-applying the original method and body keeps the request otherwise
                            // identical.
                            Request request = original.newBuilder()
                                    .addHeader(applicationConfig.getEpHeaderField(), applicationConfig.getEpHeaderValue())
                                    .method(original.method(), original.body())
                                    .build();
                            return chain.proceed(request);
                        } else {
                            return chain.proceed(original);
                        }
                    }
                });
            }
            // Values are taken as whole seconds and apply to every request from the built client,
            // not just API calls.
            httpBuilder.connectTimeout(applicationConfig.getDownloadConnectionTimeout(), TimeUnit.SECONDS)
                    .readTimeout(applicationConfig.getDownloadReadTimeout(), TimeUnit.SECONDS);
        }

        // Uses the configured TLS socket factory and restricts connections to modern TLS specs
        public Builder withModernTls() {
            Meldelio.evaluateEvent(this, "withModernTls", null);
            // A new socket factory is requested from TlsConfig each time this method is called.
            SSLSocketFactory factory = tlsConfig.createTlsSocketFactory();
            httpBuilder.sslSocketFactory(factory);
            // The list holds only MODERN_TLS and no longer includes CLEARTEXT, so plain http
            // connections are refused.
            ConnectionSpec spec = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).build();
            httpBuilder.connectionSpecs(Collections.singletonList(spec));
            return this;
        }

        /**
         * Each call builds a new OkHttpClient from the builder's current state; later builder
         * changes do not affect clients already built.
         */
        public HttpClient build() {
            Meldelio.evaluateEvent(this, "build", null);
            return new HttpClient(httpBuilder.build());
        }
    }
}
