package auth;

import androidx.annotation.Nullable;

import app.model.Authentication;
import app.model.Profile;
import kotlinx.coroutines.flow.StateFlow;

/**
 * The signed-in session: the token every request carries and the profile of the user, if any.
 * Declared in Java so that callers may read isLoggedIn both as a call and as a property.
 */
public interface AuthenticationManager {

    /**
     * True while a user profile is stored; a device (guest) token alone does not count.
     */
    boolean isLoggedIn();

    @Nullable
    Profile currentProfile();

    /**
     * The signed-in user's profile, as {@link #currentProfile()}.
     */
    @Nullable
    default Profile getValue() {
        return currentProfile();
    }

    @Nullable
    Authentication getAuthentication();

    @Nullable
    String getAuthToken();

    /**
     * The stored session, null when there is none.
     */
    StateFlow<Authentication> getAuthState();

    /**
     * Stores a new session (sign-in, sign-up, guest or device token) and tells the listeners when
     * the signed-in user changes.
     */
    void authenticate(Authentication authentication);

    /**
     * Replaces the profile of the stored session (e.g. with the one a sync returns); does nothing
     * when there is no session.
     */
    void setProfile(Profile profile);

    /**
     * Drops the stored session; the next request authenticates the device again.
     */
    void logout();

    void addAuthListener(AuthListener listener);

    void removeAuthListener(AuthListener listener);
}
