/*
 * Gives subclasses typed get and put helpers over the single SharedPreferences passed to the
 * constructor. Each setter opens its own editor and applies it, so each call is a separate
 * asynchronous write. A string set is extended by reading it, copying it and writing it back.
 */
package com.pelbevan.core.react_modules.hydra.user

import android.content.SharedPreferences

abstract class PreferencesRepository protected constructor(private val sharedPreferences: SharedPreferences) {
    // Getters
    protected fun getStringValue(key: String, defaultValue: String?): String? =
        sharedPreferences.getString(key, defaultValue)

    protected fun getBooleanValue(key: String, defaultValue: Boolean): Boolean =
        sharedPreferences.getBoolean(key, defaultValue)

    protected fun getIntValue(key: String, defaultValue: Int): Int =
        sharedPreferences.getInt(key, defaultValue)

    protected fun getLongValue(key: String, defaultValue: Long): Long =
        sharedPreferences.getLong(key, defaultValue)

    // Setters
    protected fun putStringValue(key: String, value: String?) =
        sharedPreferences.edit().putString(key, value).apply()

    protected fun putBooleanValue(key: String, value: Boolean) =
        sharedPreferences.edit().putBoolean(key, value).apply()

    protected fun putIntValue(key: String, value: Int) =
        sharedPreferences.edit().putInt(key, value).apply()

    protected fun putLongValue(key: String, value: Long) =
        sharedPreferences.edit().putLong(key, value).apply()

    /**
     * A missing key yields an empty list, so adding to a key never stored starts a new set.
     */
    private fun getStringArray(key: String): List<String> =
        sharedPreferences.getStringSet(key, emptySet())?.toList() ?: emptyList()
    protected fun addStringToSet(key: String, stringToAdd: String) {
        val stringList: MutableList<String> = getStringArray(key).toMutableList()
        stringList.add(stringToAdd)
        // Writing a set drops duplicates, so adding a string already present leaves the stored set
        // unchanged.
        sharedPreferences.edit().putStringSet(key, setOf(*stringList.toTypedArray())).apply()
    }

    protected fun removeValue(key: String) =
        sharedPreferences.edit().remove(key).apply()

    /**
     * Removes every key in the backing store, not only those written through these helpers.
     */
    protected fun clearPreferences() = sharedPreferences.edit().clear().apply()
}
