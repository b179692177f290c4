package com.pelbevan.core.react_modules.hydra.piano

/**
 * Names a Composer template sends as "eventName" in its custom events. Each of these closes the
 * shown template.
 */
enum class PianoCustomEventName(val event: String) {
    trialDownload("trialDownload"),
    termsAccepted("termsAccepted")
}
