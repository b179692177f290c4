/*
 * Groups the piano, prirovan and zephr sections of one JSON object.
 */
package com.pelbevan.core.react_modules.hydra.model

import com.google.gson.annotations.SerializedName

/**
 * Each section starts as a fresh empty instance, not null.
 */
data class ProviderConfiguration(
    @SerializedName("piano")
    var piano: Piano? = Piano(),
    @SerializedName("prirovan")
    var prirovan: Prirovan? = Prirovan(),
    @SerializedName("zephr")
    var zephr: Zephr? = Zephr()
)
