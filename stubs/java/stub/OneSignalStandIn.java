package stub;

import android.content.Context;
import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationsManager;
import com.onesignal.user.IUserManager;
import java.lang.reflect.Proxy;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the OneSignal push service, which can't be reached here: the user and notification
 * managers take every call and answer with plain defaults (no permission, not opted in).
 */
@Implements(OneSignal.class)
public class OneSignalStandIn {
    private static final IUserManager user = standIn(IUserManager.class);
    private static final INotificationsManager notifications = standIn(INotificationsManager.class);

    @SuppressWarnings("unchecked")
    static <T> T standIn(Class<T> type) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            Class<?> r = method.getReturnType();
            if (method.getName().equals("toString")) return type.getSimpleName() + " stand-in";
            if (r == boolean.class) return false;
            if (r == int.class) return 0;
            if (r == long.class) return 0L;
            if (r.isInterface() && r.getName().startsWith("com.onesignal")) return standIn(r);
            return r == String.class ? "" : null;
        });
    }

    @Implementation
    protected static void initWithContext(Context context, String appId) {
    }

    @Implementation
    protected static IUserManager getUser() {
        return user;
    }

    @Implementation
    protected static INotificationsManager getNotifications() {
        return notifications;
    }

    @Implementation
    protected static void login(String externalId) {
    }

    @Implementation
    protected static void logout() {
    }
}
