/*
 * Application subclass that, when the process starts, publishes the application Context and a
 * Handler on the main looper as static volatile fields so code without a Context can reach them.
 * On each configuration change it reads the language saved under "language_key" and makes it the
 * process-wide default Locale. Both static fields stay null until onCreate has run.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import java.util.Locale;

import util.LocaleUpdater;

public class BaseApplication extends Application {

    @SuppressLint("StaticFieldLeak")
    public static volatile Context appContext;
    public static volatile Handler mainHandler;

    static {
        new Point();
        new DisplayMetrics();
    }

    // application-level initialization
    @Override
    public void onCreate() {
        super.onCreate();

        // Set first because the Handler below is built from this context's main looper.
        appContext = getApplicationContext();

        AppInitializer appInitializer = new AppInitializer(this);

        mainHandler = new Handler(appContext.getMainLooper());

        SharedPreferences prefs = appContext.getSharedPreferences("Notifications", MODE_PRIVATE);
    }
    
    @Override
    public final void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // re-apply the stored app language after a configuration change
        try {
            LocaleUpdater.updateConfiguration(appContext, newConfig);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Falls back to "en" when no language has been stored.
            String lang = prefs.getString("language_key", "en");

            Locale locale = new Locale(lang);
            Locale.setDefault(locale);

            // Create a new Configuration using getConfiguration()
            Configuration config = new Configuration(getResources().getConfiguration());
            config.setLocale(locale);

            Context localizedContext = createConfigurationContext(config);
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the framework's configuration change
            // still completes.
            e.printStackTrace();
        }
    }

   
}
