package stub;

import android.content.Context;
import com.onesignal.OneSignal;
import com.onesignal.notifications.INotificationsManager;
import com.onesignal.notifications.IPermissionObserver;
import com.onesignal.user.IUserManager;
import com.onesignal.user.subscriptions.IPushSubscription;
import com.onesignal.user.subscriptions.IPushSubscriptionObserver;
import com.onesignal.user.subscriptions.PushSubscriptionChangedState;
import com.onesignal.user.subscriptions.PushSubscriptionState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the OneSignal push service, which can't be reached here: the user and notification
 * managers take every call and answer with plain defaults, but for the device's notification
 * permission and the push subscription, which it keeps as the service does: the permission starts
 * refused and is granted when asked for (as a person allowing it), the subscription is opted in
 * while the permission holds and the user hasn't opted out, and their observers hear each change.
 */
@Implements(OneSignal.class)
public class OneSignalStandIn {
    private static boolean permission;
    private static boolean optedOut;
    private static final List<IPermissionObserver> permissionObservers = new ArrayList<>();
    private static final List<IPushSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static final IPushSubscription pushSubscription = stateful(IPushSubscription.class);
    private static final IUserManager user = stateful(IUserManager.class);
    private static final INotificationsManager notifications = stateful(INotificationsManager.class);

    /** A stand-in that keeps the permission and subscription state, and defaults for the rest. */
    @SuppressWarnings("unchecked")
    private static <T> T stateful(Class<T> type) {
        T defaults = standIn(type);
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            switch (method.getName()) {
                case "getPushSubscription": return pushSubscription;
                case "getPermission": return permission;
                case "getCanRequestPermission": return !permission;
                case "requestPermission":
                    setPermission(true);
                    return true;
                case "addPermissionObserver": permissionObservers.add((IPermissionObserver) args[0]); return null;
                case "removePermissionObserver": permissionObservers.remove(args[0]); return null;
                case "getOptedIn": return optedIn();
                case "optIn": setOptedOut(false); return null;
                case "optOut": setOptedOut(true); return null;
                case "addObserver": subscriptionObservers.add((IPushSubscriptionObserver) args[0]); return null;
                case "removeObserver": subscriptionObservers.remove(args[0]); return null;
                default: return method.invoke(defaults, args);
            }
        });
    }

    private static boolean optedIn() {
        return permission && !optedOut;
    }

    private static void setPermission(boolean granted) {
        if (permission == granted) return;
        PushSubscriptionState before = subscriptionState();
        permission = granted;
        for (IPermissionObserver observer : new ArrayList<>(permissionObservers)) observer.onNotificationPermissionChange(granted);
        subscriptionChanged(before);
    }

    private static void setOptedOut(boolean out) {
        PushSubscriptionState before = subscriptionState();
        optedOut = out;
        subscriptionChanged(before);
    }

    private static PushSubscriptionState subscriptionState() {
        return new PushSubscriptionState("", "", optedIn());
    }

    private static void subscriptionChanged(PushSubscriptionState before) {
        PushSubscriptionState now = subscriptionState();
        if (before.getOptedIn() == now.getOptedIn()) return;
        for (IPushSubscriptionObserver observer : new ArrayList<>(subscriptionObservers)) {
            observer.onPushSubscriptionChange(new PushSubscriptionChangedState(before, now));
        }
    }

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
