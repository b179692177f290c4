package com.pelbevan.core.react_modules.hydra.pianoapi.common

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.util.Date

/**
 * Moshi adapter to convert between Unix time in seconds and [Date] objects.
 */
internal class UnixTimeDateAdapter {
    /**
     * Integer division drops milliseconds, so 1500 ms writes 1, which reads back as 1000 ms.
     */
    @ToJson
    fun toJson(date: Date) = date.time / 1000

    @FromJson
    fun fromJson(time: Long) = Date(time * 1000)
}
