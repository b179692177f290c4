package com.pelbevan.core.react_modules.hydra.pianoapi.anon.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

/**
 * User.
 *
 * @property uid is a User's id.
 * @property email is a User's email.
 * @property firstName is a User's first name.
 * @property lastName is a User's last name.
 * @property personalName is a User's personal name.
 * @property createDate is a date when the User was created.
 */
@JsonClass(generateAdapter = true)
data class User(

    @Json(name = "uid")
    val uid: String? = null,

    @Json(name = "email")
    val email: String? = null,

    @Json(name = "first_name")
    val firstName: String? = null,

    @Json(name = "last_name")
    val lastName: String? = null,

    @Json(name = "personal_name")
    val personalName: String? = null,

    @Json(name = "create_date")
    val createDate: Date? = null

)
