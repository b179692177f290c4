package com.pelbevan.core.react_modules.hydra.piano

import android.content.SharedPreferences
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import io.piano.android.id.models.CustomField
import io.piano.android.id.models.PianoUserProfile

/**
 * Fixed values written into every profile map whatever the user. None of these keys overlap the
 * per-user keys set before this call.
 */
private fun fillDefaultUserProfileValues(map: WritableMap) {
    map.putString("username", "username")
    map.putString("userGender", "male")
    map.putString("status", "logged-in")
    map.putString("userState", "activated")
    map.putString("accountState", "registered")
    map.putString("trackingId", "")
    map.putArray("entitlements", WritableNativeArray())
    map.putBoolean("isSubscriber", true)
    map.putArray("userEntitlements", WritableNativeArray())
    map.putBoolean("userIsLoggedIn", true)
    map.putBoolean("invalidSession", false)
}

fun storedPianoUserInfo(preferences: SharedPreferences): WritableMap? {
    val userMap: WritableMap = Arguments.createMap()
    // All five keys must be present or no map is returned. persist stores a null field by removing
    // its key, so a profile lacking an email is never read back from here.
    val firstName: String = preferences.getString("userFirstName", null) ?: return null
    val lastName: String = preferences.getString("userLastName", null) ?: return null
    val userId: String = preferences.getString("userId", null) ?: return null
    val userLogin: String = preferences.getString("userLogin", null) ?: return null
    val serviceSessionId: String = preferences.getString("serviceSessionId", null) ?: return null

    userMap.putString("userFirstName", firstName)
    userMap.putString("userLastName", lastName)
    userMap.putString("serviceSessionId", serviceSessionId)
    userMap.putString("userId", userId)
    userMap.putString("userLogin", userLogin)
    fillDefaultUserProfileValues(userMap)

    return userMap
}

fun PianoUserProfile.apiCompatibleUserInfo(): WritableMap {
    val userMap: WritableMap = Arguments.createMap()
    // If two custom fields share a name, the last one wins.
    val customFieldsDatum: Map<String, Any>? = customFields?.associate { it.fieldName to it.value }

    userMap.putString("userFirstName", firstName)
    userMap.putString("userLastName", lastName)
    // The uid fills both serviceSessionId and userId.
    userMap.putString("serviceSessionId", uid)
    userMap.putString("userId", uid)
    userMap.putString("userLogin", email)
    userMap.putMap("customFields", Arguments.makeNativeMap(customFieldsDatum))
    fillDefaultUserProfileValues(userMap)
    return userMap
}

fun PianoUserProfile.persist(preferences: SharedPreferences) {
    // These are the five keys storedPianoUserInfo reads. apply() writes in the background, so a
    // read straight afterwards may still see the old values.
    preferences.edit().apply {
        putString("userFirstName", firstName)
        putString("userLastName", lastName)
        putString("serviceSessionId", uid)
        putString("userId", uid)
        putString("userLogin", email)
        apply()
    }

}
