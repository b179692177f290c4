/*
 * Caches one Piano user profile for an access token, in memory for a limited time and in
 * SharedPreferences. It also queues React Native promises that are waiting for that profile.
 * cacheResponse stores the profile, token and timestamp. cachedResponse answers only for the
 * matching token and can prefer the stored copy. addPromise tells the caller whether it is the
 * first waiter, which should start the fetch. resolveAll and rejectAll settle every queued promise
 * and reset the queue, and clearCache wipes all state and rejects any waiters.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.content.SharedPreferences
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import io.piano.android.id.models.PianoUserProfile
import java.time.Duration
import java.time.LocalDateTime
import java.util.concurrent.CopyOnWriteArrayList

class PianoUserInfoClient(
    private var lifetime: Duration = Duration.ofSeconds(30),
    var accessToken: String? = null,
    var cachedUserInfo: PianoUserProfile? = null,
    var cacheDate: LocalDateTime = LocalDateTime.MIN,
    var promises: CopyOnWriteArrayList<Promise> = CopyOnWriteArrayList(),
    var sharedPreferences: SharedPreferences
) {
    /**
     * Only the token changes here, and the cached profile and timestamp are left as they are.
     */
    fun cacheToken(token: String) {
        this.accessToken = token
    }

    fun cacheResponse(userInfo: PianoUserProfile?, token: String) {
        cachedUserInfo = userInfo
        accessToken = token
        cacheDate = LocalDateTime.now()
        userInfo?.persist(sharedPreferences)
    }

    fun clearCache() {
        accessToken = null
        cachedUserInfo = null
        cacheDate = LocalDateTime.MIN
        // clear() removes every key in this preferences file, not just the profile's keys.
        sharedPreferences.edit()
            .clear()
            .apply()
        rejectAll("getUserData", "PianoIDManager - User has already logged out")
    }

    /**
     * A token mismatch gives null before any storage is read. Example: with a 30 s lifetime, a
     * profile cached 40 s ago gives null unless the stored copy was used.
     */
    fun cachedResponse(token: String, fromStorage: Boolean): WritableMap? {

        if (token != accessToken) {
            return null
        }
        if (fromStorage) {
            val userInfo = storedPianoUserInfo(sharedPreferences)
            if (userInfo != null) {
                return userInfo
            }
        }

        // The in-memory profile is only used while it is younger than its lifetime
        if (Duration.between(
                cacheDate,
                LocalDateTime.now()
            ) > lifetime
        ) {
            return null
        }

        return cachedUserInfo?.apiCompatibleUserInfo()

    }

    fun addPromise(promise: Promise?): Boolean {
        // A null promise is not queued and gives false. A later caller sees a size of 2 or more
        // and gets false, so only the first waiter triggers a request.
        promise?.let { promises.add(it) } ?: return false
        return promises.size <= 1
    }

    fun resolveAll(resolution: WritableMap) {
        promises.forEach {
            // Each promise gets its own copy of the map instead of sharing one instance.
            it.resolve(resolution.copy())
        }
        // A fresh empty list makes the next addPromise call count as the first waiter again.
        promises = CopyOnWriteArrayList()
    }

    fun rejectAll(code: String, message: String) {
        promises.forEach {
            it.reject(code, message)
        }
        promises = CopyOnWriteArrayList()
    }
}
