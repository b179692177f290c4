/*
 * Stand-in for consentmanager's CMP SDK configuration: the SDK is not served by any reachable
 * registry. Only the settings the project makes.
 */
package net.consentmanager.sdk.consentlayer.model

object CmpConfig {
    var id: String? = null
    var domain: String? = null
    var appName: String? = null
    var language: String? = null
    var preventBackButtonInteraction: Boolean = false
    var timeout: Int = 0
}
