/*
 * Runs Piano ID sign-in as a short-lived activity. On first creation it launches the sign-in
 * contract, and any result that comes back (cancelled, success or failure) is logged and then the
 * activity finishes. On success the access token is handed to the Composer singleton. Back presses
 * also finish the activity, through the platform back-invoked dispatcher on Android 13 and later
 * or the AndroidX back dispatcher below that.
 */
package com.pelbevan.core.react_modules.hydra.piano

import android.os.Build
import android.os.Bundle
import android.util.Log
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import io.piano.android.composer.Composer
import io.piano.android.id.PianoId
import io.piano.android.id.PianoIdAuthResultContract
import io.piano.android.id.PianoIdClient
import io.piano.android.id.models.PianoIdAuthFailureResult
import io.piano.android.id.models.PianoIdAuthSuccessResult

class PianoSignInActivity : AppCompatActivity() {

    /**
     * The launcher is registered as a field initializer because registerForActivityResult must be
     * called before the activity is started. A null result is handled as a cancelled sign-in.
     */
    private val authResult: ActivityResultLauncher<PianoIdClient.SignInContext> = registerForActivityResult(PianoIdAuthResultContract()) {
        when (it) {
            null -> {
                Log.d("Piano sign in cancelled", "$it")
                exitOnBackPressed()
            }
            is PianoIdAuthSuccessResult -> {
                Log.d("Piano sign in success", it.toString())
                // The access token may be null here, and it is passed on as it is.
                Composer.getInstance()
                        .userToken(it.token?.accessToken)
                exitOnBackPressed()
            }
            is PianoIdAuthFailureResult -> {
                Log.d("Piano sign in failure", it.toString())
                exitOnBackPressed()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sign-in is launched only on a fresh creation. After a recreation such as a rotation, the
        // pending result goes to the newly registered launcher, so launching again would open a
        // second sign-in.
        if (savedInstanceState == null) {
            login()
        }
        // TIRAMISU is API 33, where back handling moved to OnBackInvokedDispatcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                exitOnBackPressed()
            }
        } else {
            onBackPressedDispatcher.addCallback(this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // Handle the back button event
                        Log.i("TAG", "handleOnBackPressed: Exit")
                        exitOnBackPressed()
                    }
                })
        }
    }

    private fun login() {
        authResult.launch(PianoId.signIn())
    }

    /**
     * Every result branch and both back handlers end here.
     */
    fun exitOnBackPressed() {
        finish()
    }
}
