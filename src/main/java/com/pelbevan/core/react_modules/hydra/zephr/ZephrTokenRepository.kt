/*
 * Keeps one Zephr token string under a single key, using the PreferencesRepository read, write and
 * remove helpers. Each method runs synchronously and calls its completion callback before
 * returning. Errors are not thrown to the caller: the callback gets either a result or the caught
 * exception.
 */
package com.pelbevan.core.react_modules.hydra.zephr

import android.content.SharedPreferences
import android.util.Log
import com.pelbevan.core.react_modules.hydra.user.PreferencesRepository

class ZephrTokenRepository(sharedPreferences: SharedPreferences) :
    PreferencesRepository(sharedPreferences) {

    companion object {
        private const val TOKEN_KEY = "zephr_token"
    }

    fun saveToken(
        token: ZephrToken,
        completion: (ZephrToken?, Exception?) -> Unit
    ) {
        // This only logs; the write below still runs when the token string is null.
        token.token?.let {
            Log.i("ZephrTokenRepository", "Saving token")
        }
        try {
            putStringValue(TOKEN_KEY, token.token)
            completion(token, null)
        } catch (e: Exception) {
            e.printStackTrace()
            completion(null, e)
        }
    }

    fun loadToken(completion: (ZephrToken?, Exception?) -> Unit) {
        try {
            // A missing key comes back as null and is turned into a ZephrError, so the callback
            // always gets either a token or an error.
            val token = getStringValue(TOKEN_KEY, null)
            if (token != null) {
                completion(ZephrToken(token), null)
            } else {
                completion(null, ZephrError("Token is null"))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            completion(null, e)
        }
    }

    fun removeToken(completion: (Exception?) -> Unit) {
        try {
            removeValue(TOKEN_KEY)
            completion(null)
        } catch (e: Exception) {
            e.printStackTrace()
            completion(e)
        }
    }
}
