/*
 * Holds a resource as read from JSON. All five properties are nullable strings that default to
 * null when their key is missing.
 */
package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Json names map snake_case keys such as image_url onto the camelCase properties.
 */
@JsonClass(generateAdapter = true)
data class Resource(
    @Json(name = "rid")
    val rid: String? = null,
    @Json(name = "aid")
    val aid: String? = null,
    @Json(name = "name")
    val name: String? = null,
    @Json(name = "description")
    val description: String? = null,
    @Json(name = "image_url")
    val imageUrl: String? = null
)
