package com.pelbevan.core.react_modules.hydra.pianoapi

import com.pelbevan.core.react_modules.hydra.pianoapi.anon.api.ConversionExternalApi
import com.pelbevan.core.react_modules.hydra.pianoapi.common.RetryInterceptor
import com.pelbevan.core.react_modules.hydra.pianoapi.common.UnixTimeDateAdapter
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Builds the Piano REST APIs on one Retrofit instance. Dates travel as Unix seconds;
 * PianoApiResponse is read by its generated PianoApiResponseJsonAdapter, which Moshi finds through
 * @JsonClass. Answers that are not 2xx are tried three times in all.
 */
class PianoApiClient(baseUrl: String) {

    private val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(OkHttpClient.Builder().addInterceptor(RetryInterceptor(3, 1000)).build())
        .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().add(UnixTimeDateAdapter()).build()))
        .build()

    fun getConversionExternalApi(): ConversionExternalApi =
        retrofit.create(ConversionExternalApi::class.java)
}
