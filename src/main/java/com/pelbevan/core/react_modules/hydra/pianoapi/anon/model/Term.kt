package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * @property termId Unique identifier for a Term
 * @property aid Aid of the application
 * @property resource Resource of the terms
 * @property type Type of the term
 * @property name Name of the term
 * @property description Description of the term
 * @property createDate Creation date of the term
 */
@JsonClass(generateAdapter = true)
data class Term(
        @Json(name = "term_id") val termId: String? = null,
        @Json(name = "aid") val aid: String? = null,
        @Json(name = "resource") val resource: Resource? = null,
        @Json(name = "type") val type: String? = null,
        @Json(name = "name") val name: String? = null,
        @Json(name = "description") val description: String? = null,
        @Json(name = "create_date") val createDate: Date? = null
)
