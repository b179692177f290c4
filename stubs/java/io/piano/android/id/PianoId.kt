/*
 * Stand-in for the Piano ID SDK (io.piano.android.id): the SDK is not served by any reachable
 * registry, and its ID service is a remote host. The stand-in signs in the account kept in
 * piano/account.json on the class path (stubs/resources) and plays the ID service itself: signed
 * JWT access tokens that expire after the account's tokenLifetimeSeconds, refresh tokens that are
 * exchanged once for a new pair, sign-out that ends the session, and the user's profile whose
 * custom fields are read and written in memory. There is no sign-in screen: launching the sign-in
 * signs that account in.
 */
package io.piano.android.id

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.activity.result.contract.ActivityResultContract
import io.piano.android.id.models.CustomField
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthResult
import io.piano.android.id.models.PianoIdAuthSuccessResult
import io.piano.android.id.models.PianoIdToken
import io.piano.android.id.models.PianoUserInfo
import io.piano.android.id.models.PianoUserProfile
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject

object PianoId {
    private var client: PianoIdClient? = null

    @JvmStatic
    fun init(endpoint: String, aid: String): PianoIdClient = PianoIdClient(endpoint, aid).also { client = it }

    @JvmStatic
    fun signIn(): PianoIdClient.SignInContext =
        checkNotNull(client) { "PianoId.init must be called before signIn" }.signIn()

    @JvmStatic
    fun signOut(accessToken: String, callback: (Result<Any>) -> Unit) =
        deliver(callback) { PianoIdService.signOut(accessToken) }

    @JvmStatic
    fun refreshToken(refreshToken: String, callback: (Result<PianoIdToken>) -> Unit) =
        deliver(callback) { PianoIdService.refresh(refreshToken) }

    @JvmStatic
    fun getUserInfo(accessToken: String, callback: (Result<PianoUserProfile>) -> Unit) =
        deliver(callback) { PianoIdService.profile(accessToken) }

    @JvmStatic
    fun putUserInfo(accessToken: String, info: PianoUserInfo, callback: (Result<PianoUserProfile>) -> Unit) =
        deliver(callback) { PianoIdService.putCustomFields(accessToken, info.customFields) }

    // The service answers at once; as from the SDK, the answer reaches the callback later, on the
    // main thread.
    private fun <T> deliver(callback: (Result<T>) -> Unit, call: () -> T) {
        val result = runCatching(call)
        Handler(Looper.getMainLooper()).post { callback(result) }
    }
}

class PianoIdException(message: String) : RuntimeException(message)

interface PianoIdOAuthProvider

interface PianoIdJs {
    fun customEvent(eventData: String)
}

class PianoIdClient internal constructor(val endpoint: String, val aid: String) {
    private val oauthProviders = mutableListOf<PianoIdOAuthProvider>()
    private var authCallback: ((PianoIdAuthResult) -> Unit)? = null
    private var javascriptInterface: PianoIdJs? = null

    fun with(provider: PianoIdOAuthProvider) = apply { oauthProviders.add(provider) }

    fun with(callback: (PianoIdAuthResult) -> Unit) = apply { authCallback = callback }

    fun with(js: PianoIdJs) = apply { javascriptInterface = js }

    fun signIn() = SignInContext(this)

    /** Signs the account in; the client's auth callback hears the result as well as the caller. */
    internal fun authenticate(): PianoIdAuthResult {
        val result = try {
            PianoIdAuthSuccessResult(PianoIdService.signIn(aid), false)
        } catch (e: PianoIdException) {
            PianoIdAuthFailureResult(e)
        }
        authCallback?.invoke(result)
        return result
    }

    class SignInContext internal constructor(internal val client: PianoIdClient)
}

/** Gives its result at launch: the account of the file is signed in without a screen. */
class PianoIdAuthResultContract : ActivityResultContract<PianoIdClient.SignInContext, PianoIdAuthResult?>() {
    override fun getSynchronousResult(context: Context, input: PianoIdClient.SignInContext) =
        SynchronousResult<PianoIdAuthResult?>(input.client.authenticate())

    override fun createIntent(context: Context, input: PianoIdClient.SignInContext) = Intent()

    override fun parseResult(resultCode: Int, intent: Intent?): PianoIdAuthResult? = null
}

/** The ID service: one account from piano/account.json, tokens signed with its tokenSecret. */
internal object PianoIdService {
    private const val REFRESH_LIFETIME = 30L * 24 * 3600
    private val account: JSONObject by lazy {
        val stream = PianoIdService::class.java.classLoader!!.getResourceAsStream("piano/account.json")
            ?: throw PianoIdException("No account: piano/account.json is missing")
        JSONObject(stream.use { String(it.readBytes()) })
    }
    private val customFields: MutableMap<String, String> by lazy {
        val fields = account.optJSONObject("customFields") ?: JSONObject()
        fields.keys().asSequence().associateWithTo(LinkedHashMap()) { fields.getString(it) }
    }
    private val endedSessions = HashSet<String>()
    private val usedRefreshTokens = HashSet<String>()

    @Synchronized
    fun signIn(aid: String): PianoIdToken = issue(UUID.randomUUID().toString(), aid)

    @Synchronized
    fun refresh(refreshToken: String): PianoIdToken {
        val claims = verify(refreshToken, "refresh", false)
        if (!usedRefreshTokens.add(claims.getString("jti"))) throw PianoIdException("Refresh token already used")
        return issue(claims.getString("sid"), claims.getString("aud"))
    }

    @Synchronized
    fun signOut(accessToken: String) {
        endedSessions.add(verify(accessToken, "access", true).getString("sid"))
    }

    @Synchronized
    fun profile(accessToken: String): PianoUserProfile {
        verify(accessToken, "access", false)
        return PianoUserProfile(account.getString("email"), account.getString("uid"),
            account.optString("firstName", null), account.optString("lastName", null),
            customFields.map { CustomField(it.key, it.value) })
    }

    @Synchronized
    fun putCustomFields(accessToken: String, fields: List<CustomField>): PianoUserProfile {
        verify(accessToken, "access", false)
        fields.forEach { customFields[it.fieldName] = it.value }
        return profile(accessToken)
    }

    private fun issue(sid: String, aid: String): PianoIdToken {
        val now = System.currentTimeMillis() / 1000
        val info = linkedMapOf<String, Any>("sub" to account.getString("uid"), "email" to account.getString("email"),
            "given_name" to account.optString("firstName"), "family_name" to account.optString("lastName"),
            "aud" to aid, "sid" to sid, "iat" to now, "exp" to now + account.getLong("tokenLifetimeSeconds"))
        val access = sign(info + mapOf("jti" to UUID.randomUUID().toString(), "token_use" to "access"))
        val refresh = sign(mapOf("sub" to account.getString("uid"), "aud" to aid, "sid" to sid, "iat" to now,
            "exp" to now + REFRESH_LIFETIME, "jti" to UUID.randomUUID().toString(), "token_use" to "refresh"))
        return PianoIdToken(access, refresh, info)
    }

    private fun sign(claims: Map<String, Any>): String {
        val body = base64("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".toByteArray()) + "." +
            base64(JSONObject(claims).toString().toByteArray())
        return body + "." + base64(hmac(body))
    }

    private fun verify(token: String, use: String, allowExpired: Boolean): JSONObject {
        val parts = token.split('.')
        val claims = try {
            require(parts.size == 3 && MessageDigest.isEqual(hmac(parts[0] + "." + parts[1]),
                Base64.getUrlDecoder().decode(parts[2])))
            JSONObject(String(Base64.getUrlDecoder().decode(parts[1])))
        } catch (e: Exception) {
            throw PianoIdException("Invalid token")
        }
        if (claims.optString("token_use") != use) throw PianoIdException("Invalid token")
        if (!allowExpired && claims.getLong("exp") <= System.currentTimeMillis() / 1000) throw PianoIdException("Token expired")
        if (claims.getString("sid") in endedSessions) throw PianoIdException("Session ended")
        return claims
    }

    private fun hmac(text: String): ByteArray = Mac.getInstance("HmacSHA256").run {
        init(SecretKeySpec(account.getString("tokenSecret").toByteArray(), "HmacSHA256"))
        doFinal(text.toByteArray())
    }

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
}
