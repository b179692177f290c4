/*
 * Stand-in for the Piano Composer SDK's template display: the SDK is not served by any reachable
 * registry, and its templates are remote web pages. The template shows as an empty dialog; the
 * calls its page would make to the JS interface come from the experience entry's "calls", made in
 * order until the template is closed.
 */
package io.piano.android.composer.showtemplate

import android.webkit.JavascriptInterface
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import io.piano.android.composer.model.Event
import io.piano.android.composer.model.ShowTemplate

open class ComposerJs {
    internal var controller: ShowTemplateController? = null

    @JavascriptInterface
    open fun customEvent(eventData: String) {
    }

    /** Closes the shown template. */
    @JavascriptInterface
    open fun close(eventData: String?) {
        controller?.close()
    }

    @JavascriptInterface
    open fun login(eventData: String) {
    }

    @JavascriptInterface
    open fun logout(eventData: String) {
    }

    @JavascriptInterface
    open fun register(eventData: String) {
    }
}

class ShowTemplateController(private val event: Event<ShowTemplate>, private val jsInterface: ComposerJs) {
    private var dialog: DialogFragment? = null

    fun show(activity: FragmentActivity) {
        jsInterface.controller = this
        dialog = DialogFragment().also {
            it.showNow(activity.supportFragmentManager, "ShowTemplate:" + event.eventData.templateId)
        }
        for ((method, data) in event.eventData.script) {
            if (dialog == null) break
            when (method) {
                "customEvent" -> jsInterface.customEvent(data.orEmpty())
                "close" -> jsInterface.close(data)
                "login" -> jsInterface.login(data.orEmpty())
                "logout" -> jsInterface.logout(data.orEmpty())
                "register" -> jsInterface.register(data.orEmpty())
            }
        }
    }

    internal fun close() {
        dialog?.dismissAllowingStateLoss()
        dialog = null
    }
}
