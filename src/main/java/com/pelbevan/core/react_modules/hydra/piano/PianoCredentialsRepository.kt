/*
 * Stores a Piano ID token in shared preferences through the string helpers of
 * PreferencesRepository, one string per field, and rebuilds it on read. The token's info map is
 * saved as JSON text and is parsed back into nested maps and lists by jsonToMap, toMap and toList.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.content.SharedPreferences
import android.util.Log
import com.pelbevan.core.react_modules.hydra.user.PreferencesRepository
import io.piano.android.id.models.PianoIdToken
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PianoCredentialsRepository(
    sharedPreferences: SharedPreferences
) : PreferencesRepository(sharedPreferences) {

    companion object {
        /**
         * Preference keys for the three stored strings.
         */
        const val accessToken = "token"
        const val refreshToken = "refreshToken"
        const val info = "info"
    }

    fun writePianoToken(pianoIdToken: PianoIdToken?) {
        if(pianoIdToken?.info != null) {
            Log.i("PianoCredentialsRepository info", pianoIdToken.info.toString())
        }
        // If the token or its info is null, the null-safe toString produces the text null, and
        // that text is stored.
        val infoJson = pianoIdToken?.info?.let {
            JSONObject(it)
        }.toString()


        putStringValue(accessToken, pianoIdToken?.accessToken)
        putStringValue(refreshToken, pianoIdToken?.refreshToken)
        putStringValue(info, infoJson)
    }

    fun readToken(): PianoIdToken? {
        // Each stored value is required; any missing one makes readToken return null.
        val token = getStringValue(accessToken, null) ?: return null
        val refrToken = getStringValue(refreshToken, null) ?: return null

        // The stored info text is parsed as a JSONObject and converted to a plain map for the
        // PianoIdToken constructor.
        val infoMap = getStringValue(info, null)?.let { infoJson ->
            jsonToMap(JSONObject(infoJson))
        } ?: return null

        return PianoIdToken(token, refrToken, infoMap)
    }

    @Throws(JSONException::class)
    private fun jsonToMap(json: JSONObject): Map<String, Any> {
        var retMap: Map<String, Any> = HashMap()
        return if (json != JSONObject.NULL) {
            retMap = toMap(json)
            retMap
        } else {
            retMap
        }
    }

    @Throws(JSONException::class)
    private fun toMap(`object`: JSONObject): Map<String, Any> {
        val map = HashMap<String, Any>()
        val keysItr: Iterator<String> = `object`.keys()
        while (keysItr.hasNext()) {
            val key = keysItr.next()
            val objValue = `object`.get(key)
            // Nested arrays and objects are converted recursively, so the result holds only maps,
            // lists and leaf values.
            val value: Any = when (objValue) {
                is JSONArray -> objValue.let { toList(it) }
                is JSONObject -> objValue.let { toMap(it) }
                else -> objValue
            }
            when (value) {
                is String -> {
                    map[key] = value
                }
                is Int -> {
                    val valueInt: Int = value
                    map[key] = valueInt.toLong()
                }
                else -> {
                    map[key] = value
                }
            }
        }
        return map
    }

    @Throws(JSONException::class)
    private fun toList(array: JSONArray): List<Any> {
        val list: MutableList<Any> = ArrayList()
        // Unlike toMap, list elements get no Int to Long widening, so a 5 inside an array stays an
        // Int.
        for (i in 0 until array.length()) {
            val objValue: Any = array.get(i)
            val value : Any = when (objValue) {
                is JSONArray -> objValue.let { toList(it) }
                is JSONObject -> objValue.let { toMap(it) }
                else -> objValue
            }
            list.add(value)
        }
        return list

    }
}
