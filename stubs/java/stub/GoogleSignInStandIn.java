package stub;

import android.content.Context;
import android.os.CancellationSignal;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CredentialManagerImpl;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Sign in with Google (the device's Credential Manager and the Google account on it),
 * which can't be had here. The next sign-in gives the Google id token of the account a test named
 * with {@link #signInAs}; with none named, it fails as on a device without a Google account. The
 * token is a JWT whose payload names the account ("iss", "email", "name"), unsigned; the stub's
 * user/login/google reads it back.
 */
@Implements(CredentialManagerImpl.class)
public class GoogleSignInStandIn {
    static final String ISSUER = "https://accounts.google.com";

    private static JsonObject account;

    /** The Google account that the next sign-in picks. */
    public static void signInAs(String email, String name) {
        JsonObject claims = new JsonObject();
        claims.addProperty("iss", ISSUER);
        claims.addProperty("email", email);
        claims.addProperty("name", name);
        account = claims;
    }

    @Implementation
    protected void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                      Executor executor, CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        JsonObject claims = account;
        account = null;
        if (claims == null) {
            executor.execute(() -> callback.onError(new NoCredentialException("No Google account on this device")));
            return;
        }
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId(claims.get("email").getAsString())
                .setDisplayName(claims.get("name").getAsString())
                .setIdToken(token(claims))
                .build();
        executor.execute(() -> callback.onResult(new GetCredentialResponse(credential)));
    }

    private static String token(JsonObject claims) {
        Base64.Encoder base64 = Base64.getUrlEncoder().withoutPadding();
        String header = base64.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8));
        String payload = base64.encodeToString(StubServer.GSON.toJson(claims).getBytes(StandardCharsets.UTF_8));
        return header + "." + payload + ".";
    }
}
