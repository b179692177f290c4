/*
 * Stand-in for the Piano Composer SDK's models: the SDK is not served by any reachable registry.
 */
package io.piano.android.composer.model

import org.json.JSONObject

/** Only the tags choose the experience here; the other values are taken and not used. */
class ExperienceRequest private constructor(val tags: List<String>) {
    class Builder {
        private var tags: List<String> = emptyList()

        fun url(url: String) = this
        fun tags(tags: List<String>) = apply { this.tags = tags }
        fun customVariables(variables: Map<String, List<String>>) = this
        fun zone(zone: String) = this
        fun debug(debug: Boolean) = this
        fun build() = ExperienceRequest(tags)
    }
}

/** One fired event: the experience entry it came from, the request, and the event's data. */
data class Event<T>(val eventModuleParams: JSONObject, val eventExecutionContext: ExperienceRequest, val eventData: T)

class ShowLogin

class PageViewMeter

/** script: the calls (method, data) the template page makes to its JS interface, in order. */
class ShowTemplate(val templateId: String, val script: List<Pair<String, String?>>)

class SetResponseVariable(val responseVariables: Map<String, Any?>)
