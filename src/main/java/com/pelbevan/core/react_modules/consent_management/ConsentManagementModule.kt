/*
 * Exposes a consent-management layer to React Native JavaScript under the name
 * "EPPConsentManagementModule". initCmp has to run first. It builds the CmpConfig from the passed
 * map, creates the CmpManager and keeps the caller's promise, which the close or not-opened
 * listener resolves once the consent layer is done. reopenCmpConsentView reuses that instance and
 * puts its own promise in place for the same listeners. The vendor lookup needs the instance,
 * while both consent-string methods call the static CmpManager export directly and wrap the result
 * in a map.
 */
package com.pelbevan.core.react_modules.consent_management

import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap

import net.consentmanager.sdk.CmpManager
import net.consentmanager.sdk.consentlayer.model.CmpConfig

class ConsentManagementModule(private val reactContext: ReactApplicationContext): ReactContextBaseJavaModule(reactContext) {

    /**
     * Stays null until initCmp gets an appID, and reopenCmpConsentView and getConsentForVendor
     * reject while it is null.
     */
    private var consentToolInstance: CmpManager? = null
    private lateinit var consentToolConfig: CmpConfig
    /**
     * Holds the promise of the latest initCmp or reopenCmpConsentView call, and the listeners
     * resolve whichever promise is stored when they fire.
     */
    private var mPromise: Promise? = null

    companion object {
        private const val TAG = "ConsentManagementModule"
    }

    @ReactMethod
    fun initCmp(cmpConfig: ReadableMap?, promise: Promise) {
        Log.d(TAG, "initCmp executed")
        // Because of the ?. operator, a null map and a map without appID both take this rejecting
        // path.
        if (cmpConfig?.getString("appID") == null) {
            Log.w(TAG, "initCmp rejected")
            promise.reject("")
            return
        }
        // This is set before the instance is created because the close and not-opened listeners
        // read it with !!.
        mPromise = promise
        cmpConfig?.let { config ->
            config.getString("appID")?.let { id ->
                consentToolConfig = CmpConfig.apply {
                    this.id = id
                    this.domain = config.getString("domain")
                    this.appName = reactContext.packageName
                    // The language is fixed and does not depend on the input map.
                    this.language = "DE"
                    this.preventBackButtonInteraction = false
                    this.timeout = 5000
                }

                // The open listener only logs, so the promise stays pending while the layer is
                // shown and is resolved with null on close or when the layer is not opened.
                consentToolInstance = CmpManager.createInstance(
                    context = reactContext,
                    cmpConfig = consentToolConfig,
                    openListener = {
                        Log.d(TAG, "openListener executed;")
                    },
                    closeListener = {
                        Log.d(TAG, "closeListener executed;")
                        mPromise!!.resolve(null)
                    },
                    onNotOpenedListener = {
                        Log.d(TAG, "onNotOpenedListener executed;")
                        mPromise!!.resolve(null)
                    }
                )
                // initCmp returns without settling the promise, which settles only through the
                // listeners above.
                consentToolInstance?.initialize(reactContext)
            }
        }
    }

    @ReactMethod
    fun reopenCmpConsentView(promise: Promise) {
        if (consentToolInstance == null) {
            Log.w(TAG, "reopenCmpConsentView rejected")
            promise.reject("")
            return
        }
        mPromise = promise
        consentToolInstance?.openConsentLayer(reactContext)
    }

    @ReactMethod
    fun getConsentForVendor(vendorId: String, promise: Promise) {
        if (consentToolInstance == null) {
            Log.w(TAG, "getConsentForVendor rejected")
            promise.reject("")
            return
        }
        Log.d(TAG, "getConsentForVendor executed")
        // If the instance returns null, the answer becomes false, so JavaScript always receives
        // {hasConsent: true} or {hasConsent: false}.
        val hasConsent = consentToolInstance?.hasVendorConsent(vendorId)
        val consentData = Arguments.createMap().also {
            it.putBoolean("hasConsent", hasConsent ?: false)
        }
        promise.resolve(consentData)
    }

    /**
     * Returns the exported consent string. On an exception it rejects the given promise and
     * returns an empty string, so the caller still builds its map.
     */
    private fun getConsentData(promise: Promise): String {
        try {
            return CmpManager.exportCmpString(reactContext)
        } catch (e: Exception) {
            Log.w(TAG, "getConsentData rejected")
            promise.reject(e)
        }
        return ""
    }

    @ReactMethod
    fun getConsentString(promise: Promise) {
        Log.d(TAG, "getConsentString executed")
        val consentString = getConsentData(promise)
        val consentData = Arguments.createMap().also {
            it.putString("consentString", consentString)
        }
        promise.resolve(consentData)
    }

    @ReactMethod
    fun getConsentURLString(promise: Promise) {
        Log.d(TAG, "getConsentURLString executed")
        val consentString = getConsentData(promise)
        val consentData = Arguments.createMap().also {
            // An exported string "ABC" becomes "#cmpimport=ABC".
            it.putString("consentURLString", "#cmpimport=$consentString")
        }
        promise.resolve(consentData)
    }

    @ReactMethod
    override fun getName(): String = "EPPConsentManagementModule"
}
