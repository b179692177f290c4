/*
 * Receives the Retrofit reply to the external-verification conversion request and settles the
 * promise that PianoPurchaseService passed in. A reply body is re-serialized with Moshi into a
 * JSON string and resolved. A transport failure rejects, preferring the API error code.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.util.Log
import com.pelbevan.core.react_modules.hydra.pianoapi.anon.model.TermConversion
import com.pelbevan.core.react_modules.hydra.pianoapi.common.ApiException
import com.pelbevan.core.react_modules.hydra.pianoapi.common.PianoApiResponse
import com.pelbevan.core.react_modules.hydra.pianoapi.common.UnixTimeDateAdapter
import com.facebook.react.bridge.Promise
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TermConversionCallback(
  private val service: PianoPurchaseService,
  private val promise: Promise?
) : Callback<PianoApiResponse<TermConversion>> {
  
  override fun onResponse(
    call: Call<PianoApiResponse<TermConversion>>,
    response: Response<PianoApiResponse<TermConversion>>
  ) {
    // An unsuccessful status is only logged; processing continues and the promise is still
    // resolved.
    if(!response.isSuccessful) {
      Log.d(TAG, "Piano ExternalTermConversion API response error")
    }
    
    // Builds the PianoApiResponse<TermConversion> type and a Moshi instance with
    // UnixTimeDateAdapter so that the body is serialized back into a JSON string.
    val type = Types.newParameterizedType(
      PianoApiResponse::class.java,
      TermConversion::class.java
    )
    
    val moshi = Moshi.Builder()
      .add(UnixTimeDateAdapter())
      .build()
    val adapter = moshi.adapter<PianoApiResponse<TermConversion>>(type)
    val termConversion = adapter?.toJson(response.body())
    Log.d(TAG, "Piano.ios response data: $termConversion")
    
    promise?.resolve(termConversion)
  }
  
  override fun onFailure(call: Call<PianoApiResponse<TermConversion>>, t: Throwable) {
    Log.d(TAG,"Error from externalVerifiedCreate response: ${t.message}")
    val error = t as? ApiException
    
    // For an ApiException the message is its errorCode as text, and otherwise it is the
    // throwable's own message.
    promise?.reject("REJECT", error?.errorCode?.toString() ?: t.message, t)
  }
  
  companion object {
    private const val TAG: String = "PianoExternalTermService"
  }
}
