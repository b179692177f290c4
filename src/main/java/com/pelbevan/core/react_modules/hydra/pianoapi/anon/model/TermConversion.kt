package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * @property termConversionId Unique identifier for a Term conversion
 * @property term Terms
 * @property type Type of the conversion
 * @property aid Aid of the application
 * @property userAccess User Access
 * @property createDate Creation date of the conversion
 */
@JsonClass(generateAdapter = true)
data class TermConversion(
        @Json(name = "term_conversion_id") val termConversionId: String? = null,
        @Json(name = "term") val term: Term? = null,
        @Json(name = "type") val type: String? = null,
        @Json(name = "aid") val aid: String? = null,
        @Json(name = "user_access") val userAccess: Access? = null,
        @Json(name = "create_date") val createDate: Date? = null
)
