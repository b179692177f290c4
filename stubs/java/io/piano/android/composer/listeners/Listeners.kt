/*
 * Stand-in for the Piano Composer SDK's listeners: the SDK is not served by any reachable registry.
 */
package io.piano.android.composer.listeners

import io.piano.android.composer.model.Event
import io.piano.android.composer.model.PageViewMeter
import io.piano.android.composer.model.SetResponseVariable
import io.piano.android.composer.model.ShowLogin
import io.piano.android.composer.model.ShowTemplate

interface EventTypeListener

fun interface ShowLoginListener : EventTypeListener {
    fun onExecuted(event: Event<ShowLogin>)
}

fun interface MeterListener : EventTypeListener {
    fun onExecuted(event: Event<PageViewMeter>)
}

fun interface ShowTemplateListener : EventTypeListener {
    fun onExecuted(event: Event<ShowTemplate>)
}

fun interface SetResponseVariableListener : EventTypeListener {
    fun onExecuted(event: Event<SetResponseVariable>)
}
