/*
 * Stand-in for the Piano Composer SDK (io.piano.android.composer): the SDK is not served by any
 * reachable registry, and its experience service is a remote host. The stand-in reads the
 * experience from piano/experience.json on the class path (stubs/resources): each entry is an
 * event (showLogin, meter, showTemplate, setResponseVariable), fired in file order to the matching
 * listeners when the request carries one of the entry's "tags" (no tags: always) and the user token
 * is set or not as its "signedIn" asks (absent: either).
 */
package io.piano.android.composer

import android.content.Context
import android.os.Handler
import android.os.Looper
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.MeterListener
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.model.PageViewMeter
import io.piano.android.composer.model.SetResponseVariable
import io.piano.android.composer.model.ShowLogin
import io.piano.android.composer.model.ShowTemplate
import org.json.JSONArray
import org.json.JSONObject

class Composer private constructor() {
    private var userToken: String? = null

    enum class Endpoint { PRODUCTION_EUROPE }

    fun userToken(token: String?): Composer = apply { userToken = token }

    /** Answers later on the main thread, as the SDK does after its request. */
    fun getExperience(request: ExperienceRequest, listeners: Collection<EventTypeListener>,
                      exceptionListener: (ComposerException) -> Unit) {
        val signedIn = userToken != null
        Handler(Looper.getMainLooper()).post {
            val events = try {
                val stream = Composer::class.java.classLoader!!.getResourceAsStream("piano/experience.json")
                    ?: throw ComposerException("piano/experience.json is missing")
                JSONObject(stream.use { String(it.readBytes()) }).getJSONArray("events")
            } catch (e: Exception) {
                exceptionListener(e as? ComposerException ?: ComposerException(e.toString()))
                return@post
            }
            for (i in 0 until events.length()) {
                val entry = events.getJSONObject(i)
                if (matches(entry, request, signedIn)) fire(entry, request, listeners)
            }
        }
    }

    private fun matches(entry: JSONObject, request: ExperienceRequest, signedIn: Boolean): Boolean {
        val tags = entry.optJSONArray("tags")
        val tagged = tags == null || (0 until tags.length()).any { tags.getString(it) in request.tags }
        return tagged && (!entry.has("signedIn") || entry.getBoolean("signedIn") == signedIn)
    }

    private fun fire(entry: JSONObject, request: ExperienceRequest, listeners: Collection<EventTypeListener>) {
        when (entry.getString("type")) {
            "showLogin" -> listeners.filterIsInstance<ShowLoginListener>().forEach {
                it.onExecuted(Event(entry, request, ShowLogin()))
            }
            "meter" -> listeners.filterIsInstance<MeterListener>().forEach {
                it.onExecuted(Event(entry, request, PageViewMeter()))
            }
            "showTemplate" -> listeners.filterIsInstance<ShowTemplateListener>().forEach {
                val calls = entry.optJSONArray("calls") ?: JSONArray()
                val script = (0 until calls.length()).map { i ->
                    calls.getJSONObject(i).let { it.getString("method") to (if (it.isNull("data")) null else it.getString("data")) }
                }
                it.onExecuted(Event(entry, request, ShowTemplate(entry.getString("templateId"), script)))
            }
            "setResponseVariable" -> listeners.filterIsInstance<SetResponseVariableListener>().forEach {
                val variables = entry.getJSONObject("responseVariables")
                it.onExecuted(Event(entry, request, SetResponseVariable(
                    variables.keys().asSequence().associateWith { key -> variables.get(key) })))
            }
        }
    }

    companion object {
        private var instance: Composer? = null

        @JvmStatic
        fun init(context: Context, aid: String, endpoint: Endpoint) {
            instance = Composer()
        }

        @JvmStatic
        fun getInstance(): Composer = checkNotNull(instance) { "Composer.init must be called first" }
    }
}

class ComposerException(message: String) : RuntimeException(message)
