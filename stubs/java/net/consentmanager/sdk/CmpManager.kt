/*
 * Stand-in for consentmanager's CMP SDK (net.consentmanager.sdk): the SDK is not served by any
 * reachable registry, and its consent layer is a remote web page. The layer has no screen here: the
 * user's choices are those in consentmanager/choices.json on the class path (stubs/resources),
 * stored in the app's preferences when the layer closes. Vendor consent and the consent string are
 * computed from the stored choices.
 */
package net.consentmanager.sdk

import android.content.Context
import android.util.Base64
import net.consentmanager.sdk.consentlayer.model.CmpConfig
import org.json.JSONArray
import org.json.JSONObject

class CmpManager private constructor(
    private val context: Context,
    config: CmpConfig,
    private val openListener: () -> Unit,
    private val closeListener: () -> Unit,
    private val onNotOpenedListener: () -> Unit
) {
    private val cmpId = config.id
    private val domain = config.domain

    /** Opens the layer unless choices are stored already. */
    fun initialize(context: Context) {
        if (storedChoices(context) != null) onNotOpenedListener() else openConsentLayer(context)
    }

    fun openConsentLayer(context: Context) {
        openListener()
        val setting = CmpManager::class.java.classLoader!!.getResourceAsStream("consentmanager/choices.json")
            .use { JSONObject(String(it!!.readBytes())) }
        val choices = JSONObject()
            .put("cmpId", cmpId).put("domain", domain).put("time", System.currentTimeMillis() / 1000)
            .put("vendors", accepted(setting.getJSONObject("vendors")))
            .put("purposes", accepted(setting.getJSONObject("purposes")))
        prefs(context).edit().putString(KEY, choices.toString()).apply()
        closeListener()
    }

    fun hasVendorConsent(id: String): Boolean {
        val vendors = storedChoices(context)?.getJSONArray("vendors") ?: return false
        return (0 until vendors.length()).any { vendors.getString(it) == id }
    }

    private fun accepted(choices: JSONObject) =
        JSONArray(choices.keys().asSequence().filter { choices.getBoolean(it) }.sorted().toList())

    companion object {
        private const val KEY = "choices"

        private fun prefs(context: Context) = context.getSharedPreferences("cmp_consent", Context.MODE_PRIVATE)

        private fun ids(a: JSONArray) = (0 until a.length()).joinToString(",") { a.getString(it) }

        private fun storedChoices(context: Context) = prefs(context).getString(KEY, null)?.let { JSONObject(it) }

        @JvmStatic
        fun createInstance(context: Context, cmpConfig: CmpConfig, openListener: () -> Unit,
                           closeListener: () -> Unit, onNotOpenedListener: () -> Unit): CmpManager =
            CmpManager(context.applicationContext, cmpConfig, openListener, closeListener, onNotOpenedListener)

        /** The stored choices as one URL-safe string; empty while nothing is stored. */
        @JvmStatic
        fun exportCmpString(context: Context): String {
            val c = storedChoices(context) ?: return ""
            val text = listOf(c.optString("cmpId"), c.optString("domain"), c.getLong("time").toString(),
                ids(c.getJSONArray("purposes")), ids(c.getJSONArray("vendors"))).joinToString("|")
            return Base64.encodeToString(text.toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
        }
    }
}
