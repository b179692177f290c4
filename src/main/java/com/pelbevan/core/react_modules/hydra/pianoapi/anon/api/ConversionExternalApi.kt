/*
 * Declares a Retrofit endpoint that posts a form-encoded request to create an external conversion
 * for a term and returns an unexecuted Call whose body parses into a TermConversion response.
 */
package com.pelbevan.core.react_modules.hydra.pianoapi.anon.api

import com.pelbevan.core.react_modules.hydra.pianoapi.anon.model.TermConversion
import com.pelbevan.core.react_modules.hydra.pianoapi.common.PianoApiResponse
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ConversionExternalApi {

    @FormUrlEncoded
    @POST("/api/v3/conversion/external/create")
    fun externalVerifiedCreate(
        @Field("aid") aid: String,
        @Field("term_id") termId: String,
        @Field("fields") fields: String,
        @Field("user_token") userToken: String? = null,
        @Field("user_provider") userProvider: String? = null,
        @Field("user_ref") userRef: String? = null
    ): Call<PianoApiResponse<TermConversion>>

}
