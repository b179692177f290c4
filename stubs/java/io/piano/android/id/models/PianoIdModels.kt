/*
 * Stand-in for the Piano ID SDK's models (io.piano.android.id.models): the SDK is not served by any
 * reachable registry. Only the members the project uses.
 */
package io.piano.android.id.models

import io.piano.android.id.PianoIdException

/**
 * Tokens of a signed-in user. info holds the access token's claims; exp (Unix seconds) tells when
 * the access token expires.
 */
class PianoIdToken(val accessToken: String, val refreshToken: String, val info: Map<String, Any>) {
    val expiresInTimestamp: Long
        get() = (info["exp"] as? Number)?.toLong() ?: 0L

    @Suppress("UNCHECKED_CAST")
    fun <T> getInfoField(name: String): T? = info[name] as T?

    override fun toString(): String = "PianoIdToken(info=$info)"
}

sealed class PianoIdAuthResult

class PianoIdAuthSuccessResult(val token: PianoIdToken?, val isNewUser: Boolean) : PianoIdAuthResult()

class PianoIdAuthFailureResult(val exception: PianoIdException) : PianoIdAuthResult()

class CustomField(val fieldName: String, val value: String)

class PianoUserProfile(
    val email: String,
    val uid: String,
    val firstName: String?,
    val lastName: String?,
    val customFields: List<CustomField>?
)

/** Custom field values to write into the user's profile through the named form. */
class PianoUserInfo(val formName: String) {
    val customFields = mutableListOf<CustomField>()

    fun customField(name: String, value: String): PianoUserInfo = apply { customFields.add(CustomField(name, value)) }
}
