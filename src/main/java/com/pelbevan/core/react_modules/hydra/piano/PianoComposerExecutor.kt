/*
 * Connects React Native calls to the Piano Composer SDK. execute turns the JS tags and custom
 * variables into an ExperienceRequest, sets the stored access token as the Composer user token
 * when one exists, and requests an experience with a fixed list of listeners. Each listener
 * callback, and each bridge call from a shown template's JavaScript, is forwarded to React Native
 * as a named event through the two sendEvent overloads. execute uses Composer.getInstance, so
 * startSDK's Composer.init is expected to have run first.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.JavascriptInterface
import androidx.fragment.app.FragmentActivity
import com.pelbevan.core.react_modules.ReactModulesUtils
import com.pelbevan.core.react_modules.hydra.ExperienceProviderInterface
import com.pelbevan.core.util.ReactNativeDataMapper
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import io.piano.android.composer.Composer
import io.piano.android.composer.listeners.EventTypeListener
import io.piano.android.composer.listeners.MeterListener
import io.piano.android.composer.listeners.SetResponseVariableListener
import io.piano.android.composer.listeners.ShowLoginListener
import io.piano.android.composer.listeners.ShowTemplateListener
import io.piano.android.composer.model.ExperienceRequest
import io.piano.android.composer.showtemplate.ComposerJs
import io.piano.android.composer.showtemplate.ShowTemplateController
import java.util.Objects
import java.util.stream.Collectors
import org.json.JSONException
import org.json.JSONObject

class PianoComposerExecutor(
  credentialsRepository: PianoCredentialsRepository,
  private val reactContext: ReactApplicationContext,
): ExperienceProviderInterface {
  /**
   * Nullable copy of the constructor argument; execute skips setting the user token when this or
   * its stored token is null.
   */
  private val pianoCredentialsRepository: PianoCredentialsRepository? = credentialsRepository

  companion object {
    private const val TAG = "PianoComposerExecutor"
  }
  override fun execute(
    url: String,
    tags: ReadableArray,
    customVariables: ReadableMap,
    activity: Activity
  ) {
    Log.d(TAG, "Execution started;")
    // Objects.toString with a null default keeps null array entries null instead of turning them
    // into the text null.
    val tagsAsList: List<String> = tags.toArrayList().stream().map { Objects.toString(it, null) }.collect(Collectors.toList())
    val customVariablesAsMapOfLists = ReactNativeDataMapper.convertReadableMapToMapOfLists(customVariables)

    // Every request uses the same zone and has debug enabled; only url, tags and custom variables
    // come from the caller.
    val request = ExperienceRequest.Builder()
      .url(url)
      .tags(tagsAsList)
      .customVariables(customVariablesAsMapOfLists)
      .zone("epaper-app")
      .debug(true)
      .build()

    val listeners: List<EventTypeListener> = listOf(
      ShowLoginListener {
        sendEvent("pianoComposer:onShowLogin", ReactNativeDataMapper.convertMapToWritableMap(mapOf(Pair("success", true))))
      },
      MeterListener {},
      ShowTemplateListener {
        // The template's JavaScript calls the overridden ComposerJs methods below, and each one
        // emits its own React Native event before running the default SDK behaviour.
        ShowTemplateController(it, object: ComposerJs() {
          @JavascriptInterface
          override fun customEvent(eventData: String) {
            sendEvent("pianoComposer:onCustomEvent", eventData)
            // Closing happens before the default customEvent handling;
            // checkIfEventShouldCloseTemplate decides which event names qualify.
            if (checkIfEventShouldCloseTemplate(eventData)) super.close(eventData)
            super.customEvent(eventData)
          }

          @JavascriptInterface
          override fun close(eventData: String?) {
            sendEvent("pianoComposer:onClose", eventData)
            super.close(eventData)
          }

          @JavascriptInterface
          override fun login(eventData: String) {
            sendEvent("pianoComposer:onLogin", eventData)
            super.login(eventData)
          }

          @JavascriptInterface
          override fun logout(eventData: String) {
            sendEvent("pianoComposer:onLogout", eventData)
            super.logout(eventData)
          }

          @JavascriptInterface
          override fun register(eventData: String) {
            sendEvent("pianoComposer:onRegister", eventData)
            super.register(eventData)
          }
        }).show(activity as FragmentActivity)
      },
      SetResponseVariableListener { (_, _, event) ->
        sendEvent(
          "pianoComposer:onSetResponseVariables",
          ReactNativeDataMapper.convertMapToWritableMap(event.responseVariables)
        )
      }
    )

    // The token is set on the shared Composer singleton, so it must be applied before
    // getExperience sends the request.
    Composer.getInstance().apply {
      pianoCredentialsRepository?.readToken()?.accessToken?.let {
        this.userToken(it)
      }
    }.getExperience(request, listeners) {
      // Failures are only logged; React Native receives no event for them.
      Log.d(TAG, "Exception occurred: $it")
    }
  }

  fun startSDK(context: Context, aid: String) {
    // Points the SDK at the production Europe endpoint for the given application id.
    Composer.init(context, aid, Composer.Endpoint.PRODUCTION_EUROPE)
    Log.d(TAG, "Composer initialized")
  }

  // Custom events whose name marks that the shown template should be closed
  private fun checkIfEventShouldCloseTemplate(event: String): Boolean {
    try {
      // Example: {"eventName":"termsAccepted"} closes only if some PianoCustomEventName entry's
      // event field equals termsAccepted; text that is not a JSON object is logged and yields
      // false.
      val eventJson = JSONObject(event)
      val eventName = eventJson.optString("eventName", "")
      when (PianoCustomEventName.values().firstOrNull {
        it.event == eventName
      }) {
        PianoCustomEventName.trialDownload -> return true
        PianoCustomEventName.termsAccepted -> return true
        else -> return false
      }
    }catch (e: JSONException) {
      Log.e(TAG, "Error parsing event as JSONObject $e")
    }
    return false
  }

  private fun sendEvent(event: String, eventData: String?) {
    try {
      // Only the eventName field is forwarded, not the whole payload: for {"eventName":"a","x":1}
      // React Native receives a, and a missing eventName field gives an empty string.
      val eventName = eventData?.let { JSONObject(it).optString("eventName", "") }?: run { "" }

      // Null data, which close may pass, sends an empty string.
      if (eventData == null ){
        Log.e(TAG, "Event data is null. Sending raw event data.")
        ReactModulesUtils.sendEvent(reactContext, event, "")
      }else {
        ReactModulesUtils.sendEvent(reactContext, event, eventName)
      }

    }catch (e: JSONException) {
      // Data that is not a JSON object is forwarded unchanged as a string.
      Log.e(TAG, "Error parsing eventData as JSONObject $e, sending raw event data")
      ReactModulesUtils.sendEvent(reactContext, event, eventData)
    }
  }

  /**
   * Overload for structured payloads, used by the login and response-variable listeners.
   */
  private fun sendEvent(eventName: String, params: WritableMap) {
    ReactModulesUtils.sendEvent(reactContext, eventName, params)
  }

}
