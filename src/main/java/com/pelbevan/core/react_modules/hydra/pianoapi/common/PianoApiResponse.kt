package com.pelbevan.core.react_modules.hydra.pianoapi.common

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * Envelope of every Piano API answer. code and ts are always sent; count, limit, offset and total
 * only by list endpoints.
 *
 * @property code 0 on success, otherwise the Piano error code
 * @property date Server time of the answer, sent as Unix seconds under "ts"
 * @property data The payload, null when the call failed
 */
@JsonClass(generateAdapter = true)
data class PianoApiResponse<T>(
    @Json(name = "code") val code: Int,
    @Json(name = "ts") val date: Date,
    @Json(name = "data") val data: T?,
    @Json(name = "count") val count: Int? = null,
    @Json(name = "limit") val limit: Int? = null,
    @Json(name = "offset") val offset: Int? = null,
    @Json(name = "total") val total: Int? = null
)
