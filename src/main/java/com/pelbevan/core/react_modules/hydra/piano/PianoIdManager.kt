/*
 * Connects Piano ID sign-in to React Native: login saves the caller's promise and opens a sign-in
 * activity. The auth callback registered in init then stores the token, pushes it to Composer,
 * settles that saved promise and emits a "pianoID:onLogin" event. autoLogin and setUserToken
 * refresh or reuse the stored token and resolve through the same processToken map. getUserData
 * goes through the PianoUserInfoClient cache, which collects waiting promises while one request is
 * in flight. The top-level functions turn a profile into the map shape React Native expects and
 * persist or restore it through SharedPreferences.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.pelbevan.core.react_modules.ReactModulesUtils
import com.pelbevan.core.react_modules.hydra.LoginProviderInterface
import com.pelbevan.core.user.UserService
import com.pelbevan.core.util.ReactNativeDataMapper
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import io.piano.android.composer.Composer
import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdJs
import io.piano.android.id.google.GoogleOAuthProvider
import io.piano.android.id.models.CustomField
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken
import io.piano.android.id.models.PianoUserInfo
import io.piano.android.id.models.PianoUserProfile

class PianoIdManager(appId: String,
                     endpoint: String,
                     credentialsRepository: PianoCredentialsRepository,
                     userService: UserService,
                     context: ReactApplicationContext
) : LoginProviderInterface {
    /**
     * The callback registered in init reads this field, so login must set it before the sign-in
     * activity reports a result.
     */
    var promise: Promise? = null
    private val pianoUserService: UserService = userService
    private val pianoCredentialsRepository: PianoCredentialsRepository = credentialsRepository
    var context: ReactApplicationContext? = context
    /**
     * The same preferences file backs the user info cache built on the next line.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("piano_preferences", Context.MODE_PRIVATE)
    var userInfoCache: PianoUserInfoClient = PianoUserInfoClient(sharedPreferences = preferences)

    companion object {
        private const val TAG = "PianoIdManager"
    }

    /**
     * The cast throws if there is no current activity or it is not an AppCompatActivity.
     */
    private fun prepareSignInActivity(context: ReactApplicationContext) {
        val intent = Intent(context, PianoSignInActivity::class.java)
        val reactActivity = context.currentActivity as AppCompatActivity
        reactActivity.startActivity(intent)
    }

    /**
     * Nothing is settled here; the promise is resolved or rejected later by the auth callback in
     * init.
     */
    override fun login(promise: Promise?) {
        this.promise = promise
        context?.let { prepareSignInActivity(it) }
    }

    /**
     * With no stored access token the promise is rejected at once. Once signOut answers, both
     * branches clear the cache, token, Composer token and user id and emit "pianoID:onLogout";
     * they differ only in the success flag and in whether the promise resolves or rejects.
     */
    override fun logout(promise: Promise?) {
        val accessToken = pianoCredentialsRepository.readToken()?.accessToken ?: run {
            promise?.reject("Piano Logout failed")
            return
        }
        PianoId.signOut(accessToken) { result ->
            result.onSuccess {
                userInfoCache.clearCache()
                pianoCredentialsRepository.writePianoToken(null)
                Composer.getInstance().userToken(null)
                val map = Arguments.createMap()
                map.putBoolean("success", true)
                pianoUserService.setPianoUserId(null)
                sendEvent("pianoID:onLogout",
                    ReactNativeDataMapper.convertMapToWritableMap(
                        mapOf("success" to true)))
                promise?.resolve(map)
            }.onFailure {
                Log.e(TAG, it.message ?: "Unknown logout error")
                userInfoCache.clearCache()
                pianoCredentialsRepository.writePianoToken(null)
                Composer.getInstance().userToken(null)
                pianoUserService.setPianoUserId(null)
                sendEvent("pianoID:onLogout",
                    ReactNativeDataMapper.convertMapToWritableMap
                        (mapOf("success" to false)))
                promise?.reject("Piano Logout failed")
            }
        }
    }

    override fun autoLogin(promise: Promise?) {
        val token = pianoCredentialsRepository.readToken()
        Log.d(TAG, "Attempting AutoLogin")
        // Dividing by 1000 gives epoch seconds, the unit expiresInTimestamp is compared in. For
        // example, expiry 1000 and now 1000 give compareTo 0, which is below 1, so the token is
        // refreshed.
        val now = System.currentTimeMillis() / 1000
        val comparison = token?.expiresInTimestamp?.compareTo(now)
        // A token that expires now or earlier is refreshed first
        if (comparison != null && comparison < 1) {
            val refreshToken = pianoCredentialsRepository.readToken()?.refreshToken ?: return
            PianoId.refreshToken(refreshToken) { result ->
                result.onSuccess {
                    // getOrNull here yields the same token as the success value.
                    val socialToken = result.getOrNull()
                    Log.d(TAG, "AutoLogin refreshing token")
                    pianoCredentialsRepository.writePianoToken(socialToken)
                    Composer.getInstance().userToken(socialToken?.accessToken)
                    processToken(socialToken, promise, null)
                }.onFailure {
                    Log.e(TAG, it.message ?: "Unknown logout error")
                    // A failed refresh hands the promise to logout, so the caller receives
                    // logout's outcome: either {success: true} or a "Piano Logout failed"
                    // rejection.
                    logout(promise)
                }
            }
        } else {
            // With no stored token, comparison is null, so this branch runs: it caches an empty
            // string and processToken resolves empty pianoLogin and pianoUserId.
            val accessToken: String = token?.accessToken ?: ""
            userInfoCache.cacheToken(accessToken)
            processToken(token, promise, null)
        }
    }

    override fun getUserData(options: ReadableMap?, promise: Promise?) {
        // Shadows the parameter with the negation of isConnected. isConnected true gives false,
        // and a null map or a missing key also gives false.
        val options = options?.takeIf { it.hasKey("isConnected") }?.getBoolean("isConnected")?.not() ?: false
        val accessToken = pianoCredentialsRepository.readToken()?.accessToken ?: run {
            promise?.reject("Get user error", "Can not get user profile")
            return
        }

        // A cached map resolves the promise without any network call.
        userInfoCache.cachedResponse(accessToken, options)?.also {
            promise?.resolve(it)
            return
        }

        // When addPromise returns false, no getUserInfo request is started here.
        if (!userInfoCache.addPromise(promise)) {
            return
        }

        PianoId.getUserInfo(accessToken) { result ->
            val profile = result.getOrNull()
            if (profile != null) {
                // Every gathered promise receives the same map before the profile is cached for
                // this access token.
                userInfoCache.resolveAll(profile.apiCompatibleUserInfo())
                userInfoCache.cacheResponse(profile, accessToken)
            } else {
                userInfoCache.rejectAll("Get user error", "Can not get user profile")
            }
        }
    }



    override fun putUserData(customFields: ReadableMap?, promise: Promise?) {
        val accessToken = pianoCredentialsRepository.readToken()?.accessToken ?: run {
            promise?.reject("Put user error", "Can not update user profile")
            return
        }
        val keys = customFields?.keySetIterator()
        if (keys == null || !keys.hasNextKey()) {
            promise?.reject("Put user error", "No custom fields to update")
            return
        }
        val info = PianoUserInfo("oneformtorulethemall")
        while (keys.hasNextKey()) {
            val key = keys.nextKey()
            // toString on a null getString result stores the text "null" as the field value.
            info.customField(key, customFields?.getString(key).toString())
        }

        PianoId.putUserInfo(accessToken, info){ result ->
            val profile = result.getOrNull()
            // Two fields give text like "[a = 1, b = 2]". A failed call leaves profile null, so
            // the promise resolves with null and is not rejected.
            val customFieldText = profile?.customFields?.joinToString(prefix = "[", postfix = "]") {
                "${it.fieldName} = ${it.value}"
            }
            promise?.resolve(customFieldText)
            Log.d(TAG, "Updated user custom fields = $customFieldText")
        }
    }

    /**
     * The refreshToken key is read twice: once for the check and again for the refresh.
     */
    override fun setUserToken(tokenData: ReadableMap?, promise: Promise?) {
        // A missing refreshToken or a failed refresh rejects the promise.
        if (tokenData?.getString("refreshToken") == null) {
            promise?.reject("Set user token error", "Missing refresh token")
            return
        }
        tokenData?.getString("refreshToken")?.let {
            PianoId.refreshToken(it) { result ->
                result.onSuccess { token ->
                    Log.d(TAG, "setUserToken – refreshing token")
                    pianoCredentialsRepository.writePianoToken(token)
                    Composer.getInstance().userToken(token.accessToken)
                    // Resolves with the same pianoLogin/pianoUserId map that login and autoLogin
                    // produce.
                    processToken(token, promise, null)
                }.onFailure {
                    Log.e(TAG, it.message ?: "Unknown setUserToken error")
                    promise?.reject("Set user token error", it.message ?: "Unknown setUserToken error")
                }
            }
        }
    }

    /**
     * A non-null error rejects the promise and skips the token. Otherwise the email and sub claims
     * are resolved, with empty strings for a null token or missing claims.
     */
    private fun processToken(t: PianoIdToken?, promise: Promise?, error: RuntimeException?) {
      error?.run {
          promise?.reject(error.message ?: "Unknown auth error")
          return
      }
      val email: String = t?.getInfoField("email") ?: ""
      val id: String = t?.getInfoField("sub") ?: ""
      val map = Arguments.createMap()
      map.putString("pianoLogin", email)
      map.putString("pianoUserId", id)
      promise?.resolve(map)
    }

    init {
        // Properties and the init block run in declaration order, so the repository, services and
        // the promise field already exist when this callback is registered.
        PianoId.init(endpoint, appId)
            .with(GoogleOAuthProvider())
            .with { result: PianoIdAuthResult ->
                when (result) {
                    is PianoIdAuthSuccessResult -> {
                        Composer.getInstance().userToken(result.token?.accessToken)
                        pianoCredentialsRepository.writePianoToken(result.token)
                        // The promise is resolved before the user id is stored and the login event
                        // is sent.
                        processToken(result.token, promise, null)
                        // A missing sub claim gives an empty uid. That value is still saved in the
                        // user service and sent in the event.
                        val uid = (result.token?.getInfoField("sub") as String?).orEmpty()
                        pianoUserService.setPianoUserId(uid)
                        val map = ReactNativeDataMapper.convertMapToWritableMap(
                            mapOf("isNewUser" to result.isNewUser, "userId" to uid)
                        )
                        sendEvent("pianoID:onLogin", map)
                    }
                    is PianoIdAuthFailureResult -> {
                        Log.e(TAG, result.exception.message ?: "Unknown auth error")
                        // Passing the exception makes processToken reject the saved promise with
                        // the exception's message.
                        processToken(null, promise, result.exception)
                    }
                }
            }.with(object : PianoIdJs {
            override fun customEvent(eventData: String) {
                Log.d(TAG, eventData)
            }
        })
    }

    private fun sendEvent(eventName: String, params: WritableMap?) {
        ReactModulesUtils.sendEvent(context, eventName, params)
    }

}

/**
 * Both map builders below call this, so stored and freshly fetched profiles carry the same fixed
 * fields. None of these keys overlap the ones the builders set.
 */
private fun fillDefaultUserProfileValues(map: WritableMap) {
    map.putString("username", "username")
    map.putString("userGender", "male")
    map.putString("status", "logged-in")
    map.putString("userState", "activated")
    map.putString("accountState", "registered")
    map.putString("trackingId", "")
    map.putArray("entitlements", WritableNativeArray())
    map.putBoolean("isSubscriber", true)
    map.putArray("userEntitlements", WritableNativeArray())
    map.putBoolean("userIsLoggedIn", true)
    map.putBoolean("invalidSession", false)
}

/**
 * Returns null if any of the five keys is missing, so partially written data is never returned.
 * Unlike apiCompatibleUserInfo, the result has no customFields.
 */
fun storedPianoUserInfo(preferences: SharedPreferences): WritableMap? {
    val userMap: WritableMap = Arguments.createMap()
    val firstName: String = preferences.getString("userFirstName", null) ?: return null
    val lastName: String = preferences.getString("userLastName", null) ?: return null
    val userId: String = preferences.getString("userId", null) ?: return null
    val userLogin: String = preferences.getString("userLogin", null) ?: return null
    val serviceSessionId: String = preferences.getString("serviceSessionId", null) ?: return null

    userMap.putString("userFirstName", firstName)
    userMap.putString("userLastName", lastName)
    userMap.putString("serviceSessionId", serviceSessionId)
    userMap.putString("userId", userId)
    userMap.putString("userLogin", userLogin)
    fillDefaultUserProfileValues(userMap)

    return userMap
}

fun PianoUserProfile.apiCompatibleUserInfo(): WritableMap {
    val userMap: WritableMap = Arguments.createMap()
    // A profile with no custom fields gives null here, which is passed on to makeNativeMap.
    val customFieldsDatum: Map<String, Any>? = customFields?.associate { it.fieldName to it.value }

    userMap.putString("userFirstName", firstName)
    userMap.putString("userLastName", lastName)
    // The profile uid fills both serviceSessionId and userId, matching what persist writes.
    userMap.putString("serviceSessionId", uid)
    userMap.putString("userId", uid)
    userMap.putString("userLogin", email)
    userMap.putMap("customFields", Arguments.makeNativeMap(customFieldsDatum))
    fillDefaultUserProfileValues(userMap)
    return userMap
}

/**
 * Writes the five keys that storedPianoUserInfo reads back. A null firstName passed to putString
 * removes that key, so storedPianoUserInfo then returns null. Custom fields are not saved, and
 * apply writes to disk asynchronously.
 */
fun PianoUserProfile.persist(preferences: SharedPreferences) {
    preferences.edit().apply {
        putString("userFirstName", firstName)
        putString("userLastName", lastName)
        putString("serviceSessionId", uid)
        putString("userId", uid)
        putString("userLogin", email)
        apply()
    }

}
