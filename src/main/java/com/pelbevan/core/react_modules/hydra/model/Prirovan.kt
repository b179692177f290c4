/*
 * Mutable holder that Gson fills from a JSON object, each property matched by the exact key in its
 * SerializedName.
 */
package com.pelbevan.core.react_modules.hydra.model

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so a key missing from the JSON stays null; profiles keeps
 * nested values as an untyped map, and a null fixedAuthentication means neither true nor false.
 */
data class Prirovan(
    @SerializedName("provider")
    var provider: String? = null,
    @SerializedName("clientKey")
    var clientKey: String? = null,
    @SerializedName("clientSecret")
    var clientSecret: String? = null,
    @SerializedName("serviceId")
    var serviceId: String? = null,
    @SerializedName("siteName")
    var siteName: String? = null,
    @SerializedName("serverURI")
    var serverURI: String? = null,
    @SerializedName("cipServerURI")
    var cipServerURI: String? = null,
    @SerializedName("passwordRecoveryURI")
    var passwordRecoveryURI: String? = null,
    @SerializedName("storeID")
    var storeID: String? = null,
    @SerializedName("profiles")
    var profiles: Map<String, Any>? = null,
    @SerializedName("fixedAuthentication")
    var fixedAuthentication: Boolean? = null
)
