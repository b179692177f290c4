/*
 * Stand-in for the Piano Composer SDK's models: the SDK is not served by any reachable registry.
 */
package io.piano.android.composer.model

import org.json.JSONObject

class ExperienceRequest private constructor(
    val url: String?,
    val tags: List<String>,
    val customVariables: Map<String, List<String>>,
    val zone: String?,
    val debug: Boolean
) {
    class Builder {
        private var url: String? = null
        private var tags: List<String> = emptyList()
        private var customVariables: Map<String, List<String>> = emptyMap()
        private var zone: String? = null
        private var debug = false

        fun url(url: String) = apply { this.url = url }
        fun tags(tags: List<String>) = apply { this.tags = tags }
        fun customVariables(variables: Map<String, List<String>>) = apply { customVariables = variables }
        fun zone(zone: String) = apply { this.zone = zone }
        fun debug(debug: Boolean) = apply { this.debug = debug }
        fun build() = ExperienceRequest(url, tags, customVariables, zone, debug)
    }
}

/** One fired event: the experience entry it came from, the request, and the event's data. */
data class Event<T>(val eventModuleParams: JSONObject, val eventExecutionContext: ExperienceRequest, val eventData: T)

class ShowLogin(val userProvider: String)

class PageViewMeter(val meterName: String)

/** script: the calls (method, data) the template page makes to its JS interface, in order. */
class ShowTemplate(val templateId: String, val script: List<Pair<String, String?>>)

class SetResponseVariable(val responseVariables: Map<String, Any?>)
