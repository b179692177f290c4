/*
 * Retrofit endpoint that streams the body of a GET to a caller-supplied URL.
 */
package com.pelbevan.core.network.download.client;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface DownloadService {
    String DOWNLOAD_ENDPOINT = "https://example.com/";

    @Streaming
    @GET
    Call<ResponseBody> downloadData(@Url String url);
}
