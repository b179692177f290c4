/*
 * Gson data holder with five nullable, mutable string fields, each bound to the JSON key of the
 * same name, all defaulting to null.
 */
package com.pelbevan.core.react_modules.hydra.model

import com.google.gson.annotations.SerializedName

data class Zephr(
  @SerializedName("tenantId")
  var tenantId: String? = null,
  @SerializedName("siteName")
  var siteName: String? = null,
  @SerializedName("redirectUrl")
  var redirectUrl: String? = null,
  @SerializedName("environment")
  var environment: String? = null,
  @SerializedName("publicBaseUrl")
  var publicBaseUrl: String? = null
)
