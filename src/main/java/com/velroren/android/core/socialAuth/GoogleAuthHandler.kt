/*
 * Supplies the Google sign-in step for SocialAuthHandler. It asks Credential Manager for a Sign in
 * with Google credential through the activity, then hands the response to GoogleAuthCall for
 * parsing.
 */
package com.velroren.android.core.socialAuth

import android.app.Activity
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.fragment.app.FragmentActivity
import auth.AuthCall
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption

class GoogleAuthHandler(activity: FragmentActivity) : SocialAuthHandler() {

    private val activity: Activity = activity

    override suspend fun createSocialAuthConfig(): AuthCall {
        val credentialManager = CredentialManager.create(activity)
        // Google ID option bound to the server client id
        val googleIdOption = GetSignInWithGoogleOption.Builder("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com").build()
        val request = GetCredentialRequest(listOf(googleIdOption))
        // Suspends while the sign-in UI runs. Exceptions thrown here reach createSocialAuth and
        // come back as TYPE_SERVICE_CREATION_FAILED.
        val result = credentialManager.getCredential(activity, request)
        return GoogleAuthCall(result)
    }

}
