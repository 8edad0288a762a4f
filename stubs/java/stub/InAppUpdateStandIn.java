package stub;

import android.content.Context;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Stand-in for Play's in-app update service, which can't run here: the app's update manager is
 * Play's own FakeAppUpdateManager. It offers no update unless a test calls {@link #offer} before
 * the launch; {@link #manager()} lets the test play the user's and the download's part.
 */
@Implements(AppUpdateManagerFactory.class)
public class InAppUpdateStandIn {
    private static FakeAppUpdateManager manager;
    private static Integer offered;

    @Implementation
    protected static AppUpdateManager create(Context context) {
        manager = new FakeAppUpdateManager(context);
        if (offered != null) manager.setUpdateAvailable(offered);
        return manager;
    }

    /** The store offers this version to the next update manager the app makes. */
    public static void offer(int versionCode) {
        offered = versionCode;
    }

    /** The update manager the app made last. */
    public static FakeAppUpdateManager manager() {
        return manager;
    }

    @Resetter
    public static void reset() {
        manager = null;
        offered = null;
    }
}
