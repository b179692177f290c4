/*
 * Builds the network clients: an HttpClient from an injected HttpClient.Builder, and a
 * RetrofitDownloadClient and a RetrofitRestClient that each take that HttpClient plus other
 * injected services. None of the methods is scoped, so each request for a RestClient or
 * DownloadClient builds a new client and, through the HttpClient binding, a new HttpClient too.
 * The module holds no state, so Dagger can create it without help from the caller.
 */
package com.pelbevan.core.dagger.modules;

import com.meldelio.Meldelio;
import com.pelbevan.core.config.ApplicationConfig;
import com.pelbevan.core.network.NetworkConnectionService;
import com.pelbevan.core.network.download.client.DownloadClient;
import com.pelbevan.core.network.download.client.RetrofitDownloadClient;
import com.pelbevan.core.network.rest.XmlSerializationHelper;
import com.pelbevan.core.network.rest.client.HttpClient;
import com.pelbevan.core.network.rest.client.RestClient;
import com.pelbevan.core.network.rest.client.RetrofitRestClient;
import com.pelbevan.core.storage.FileService;

import dagger.Provides;

@dagger.Module
public class NetworkDaggerModule {
  /**
   * Exposes the Retrofit download implementation under the DownloadClient interface; the
   * FileService and NetworkConnectionService come from bindings outside this module.
   */
  @Provides
  public DownloadClient provideDownloadClient(FileService fileService,
      NetworkConnectionService networkConnectionService, HttpClient httpClient) {
    Meldelio.evaluateEvent(this, "provideDownloadClient",
        new Object[]{fileService, networkConnectionService, httpClient});
    return new RetrofitDownloadClient(fileService, networkConnectionService, httpClient);
  }

  /**
   * Same pattern as the download client: the ApplicationConfig and XML helper come from elsewhere
   * in the graph, and the HttpClient comes from provideHttpClient below.
   */
  @Provides
  public RestClient provideRestClient(ApplicationConfig config,
      XmlSerializationHelper xmlSerializationHelper, HttpClient httpClient) {
    Meldelio.evaluateEvent(this, "provideRestClient", new Object[]{config, xmlSerializationHelper, httpClient});
    return new RetrofitRestClient(config, xmlSerializationHelper, httpClient);
  }

  /**
   * Calls build on whatever builder Dagger injects, so the builder's configuration decides the
   * client's settings.
   */
  @Provides
  public HttpClient provideHttpClient(HttpClient.Builder httpClientBuilder) {
    Meldelio.evaluateEvent(this, "provideHttpClient", new Object[]{httpClientBuilder});
    return httpClientBuilder.build();
  }
}
