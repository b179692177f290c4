/*
 * Stand-in for the Piano ID Google sign-in add-on: the SDK is not served by any reachable
 * registry. The stand-in sign-in offers no social providers, so this only marks the request.
 */
package io.piano.android.id.google

import io.piano.android.id.PianoIdOAuthProvider

class GoogleOAuthProvider : PianoIdOAuthProvider
