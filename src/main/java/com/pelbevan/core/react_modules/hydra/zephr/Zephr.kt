/*
 * Bridges React Native token calls to a Zephr token that ZephrTokenRepository persists, keeping a
 * copy in memory and its string in UserService.zephrToken. setUserToken saves a token, getUserData
 * returns the cached one or loads the stored one, and logout removes it. Each success sets or
 * clears the cached token and the user service copy together, then resolves the promise through
 * resolvePromiseWithData. Repository errors reject the promise with a code starting "Zephr:".
 */
package com.pelbevan.core.react_modules.hydra.zephr

import android.util.Log
import com.pelbevan.core.react_modules.hydra.LoginProviderInterface
import com.pelbevan.core.react_modules.hydra.model.AuthConfig
import com.pelbevan.core.user.UserService
import com.pelbevan.core.util.ReactNativeDataMapper
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReadableMap

class Zephr(
    private val config: AuthConfig,
    private val tokenService: ZephrTokenRepository,
    private val userService: UserService
) :
    LoginProviderInterface {
    /**
     * Assigned from tokenService in init, so the safe calls on it below always reach the
     * repository.
     */
    private val zephrTokenRepository: ZephrTokenRepository?
    var token: ZephrToken? = null
    private val zephrUserService: UserService?

    init {
        this.zephrTokenRepository = tokenService
        this.zephrUserService = userService
    }

    override fun login(promise: Promise?) {
        TODO("Not yet implemented")
    }

    override fun logout(promise: Promise?) {
        // Only a token cached in memory counts here, so a token that is stored but was never
        // loaded by getUserData or set by setUserToken makes logout reject.
        if (this.token != null) {
            zephrTokenRepository?.removeToken { e: Exception? ->
                if (e != null) {
                    Log.e(
                        TAG,
                        e.message ?: "Unknown Zephr Auth error"
                    )
                    promise?.reject("Zephr:removeToken", "Failed to remove user token", e)
                    return@removeToken
                }

                // Memory and the user service copy are cleared only after storage removal
                // succeeded, and JS receives the token that was just removed.
                this.token?.let { currentToken ->
                    this.token = null
                    zephrUserService?.zephrToken = null
                    resolvePromiseWithData(currentToken, promise)
                }
            }
        } else {
            Log.e(TAG, "No token available for removal")
            promise?.reject("Zephr:removeToken", "No token available for removal", null as Throwable?)
        }
    }

    override fun autoLogin(promise: Promise?) {}

    override fun putUserData(customFields: ReadableMap?, promise: Promise?) {
    }

    override fun getUserData(options: ReadableMap?, promise: Promise?) {
        // Memory is checked first, and storage is read only when nothing is cached; the loaded
        // token then becomes the cache for later calls.
        if (token != null) {
            // Token is already present
            Log.i(TAG, "Token already present, returning from memory.")
            resolvePromiseWithData(token!!, promise)
        } else {
            // Fetch token
            zephrTokenRepository?.loadToken { fetchedToken, e ->
                if (e != null) {
                    Log.e(TAG, "Failed to fetch user token")
                    // loadToken reports a missing stored token as a ZephrError, so that case also
                    // rejects here.
                    promise?.reject("Zephr:fetchToken", "Failed to fetch user token", e)
                } else if (fetchedToken != null) {
                    this.token = fetchedToken
                    zephrUserService?.zephrToken = fetchedToken.token
                    resolvePromiseWithData(fetchedToken, promise)
                }
            }
        }
    }


    override fun setUserToken(tokenData: ReadableMap?, promise: Promise?) {

        if (tokenData != null) {
            val token = tokenData.getString("zephrToken") ?: ""

            // Wrap the provided token string and persist it
            val authToken = ZephrToken(token)
            Log.i(TAG, "Saving provided user token.")

            this.zephrTokenRepository?.saveToken(
                authToken
            ) { savedToken, e ->
                if (e != null) {
                    Log.e(TAG, "Failed to save user token.")
                    promise?.reject("Zephr:saveToken", "Failed to save user token", e)
                } else if (savedToken != null) {
                    this.token = savedToken
                    zephrUserService?.zephrToken = savedToken.token
                    resolvePromiseWithData(savedToken, promise)
                }
            }
        }
    }


    /**
     * Every success path resolves through here, so JS always receives a map whose single key is
     * zephrToken.
     */
    private fun resolvePromiseWithData(token: ZephrToken, promise: Promise?) {
        val data = mapOf(
            "zephrToken" to token.token
        )
        promise?.resolve(ReactNativeDataMapper.convertMapToWritableMap(data))
    }

    companion object {
        private const val TAG = "Zephr"
    }
}
