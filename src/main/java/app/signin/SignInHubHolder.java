/*
 * Keeps the SignInHubActivity passed to its constructor in a public final field.
 */
package app.signin;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class SignInHubHolder
implements k1.a_2.a_3 {
    public final SignInHubActivity hubActivity;

    public SignInHubHolder(SignInHubActivity signInHubActivity) {
        this.hubActivity = signInHubActivity;
    }
}
