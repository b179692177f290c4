/*
 * Holds auth settings mapped from the JSON keys by Gson, with an empty provider list and a default
 * ProviderConfiguration when nothing is supplied.
 */
package com.pelbevan.core.react_modules.hydra.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class AuthConfig(
    @SerializedName("supportedProviders") var supportedProviders: ArrayList<String> = arrayListOf(),
    @SerializedName("providerConfiguration") var providerConfiguration: ProviderConfiguration? = ProviderConfiguration()
)
