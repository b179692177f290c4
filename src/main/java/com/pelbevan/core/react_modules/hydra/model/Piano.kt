/*
 * Gson-mapped holder for an appId and apiToken, both null by default.
 */
package com.pelbevan.core.react_modules.hydra.model

import com.google.gson.annotations.SerializedName

data class Piano(
    @SerializedName("appId")
    var appId: String? = null,
    @SerializedName("apiToken")
    var apiToken: String? = null
)
