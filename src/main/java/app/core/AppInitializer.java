package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Created by the application at start; counts the started activities so the background timers
 * of the Lanrevan utilities run only while the app is in the foreground.
 */
public final class AppInitializer implements Application.ActivityLifecycleCallbacks {

    public static volatile AppInitializer instance;

    private int startedActivities;

    public AppInitializer(Application application) {
        application.registerActivityLifecycleCallbacks(this);
        instance = this;
    }

    /** True while at least one activity is started. */
    public synchronized boolean isActive() {
        return startedActivities > 0;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedActivities++;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedActivities > 0) startedActivities--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
