package util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.net.Uri;

import app.coroutines.internal.AppUtils;
import app.localization.LocalizationManager;

import java.nio.charset.StandardCharsets;

/**
 * Small static helpers of the Lanrevan utilities: density, main-thread posting, string checks and
 * color parsing.
 */
public final class LocaleUpdater {

    /** Display density of the system resources. */
    public static float scale = Resources.getSystem().getDisplayMetrics().density;

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LocaleUpdater() {
    }

    /** Converts dp to whole pixels with the system density. */
    public static int dp(float dp) {
        return (int) (dp * scale + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp(dp);
    }

    /** Runs at once on the main thread, else posts to it. */
    public static void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public static void runOnUiThread(Runnable runnable) {
        runOnMain(runnable);
    }

    public static boolean hasText(String value) {
        return value != null && value.length() > 0;
    }

    public static boolean hasValue(String value) {
        return hasText(value);
    }

    public static boolean isNotEmpty(String value) {
        return hasText(value);
    }

    public static boolean isNotBlank(String value) {
        return value != null && value.trim().length() > 0;
    }

    public static boolean isValid(String value) {
        return isNotBlank(value);
    }

    public static boolean isValidKey(String key) {
        return isNotBlank(key);
    }

    /** True when the localization index holds a locale under this key. */
    public static boolean isLocaleAvailable(String key) {
        return isValidKey(key) && LocalizationManager.getInstance().index.locales.containsKey(key);
    }

    /** Parses "#RRGGBBAA" (alpha last) into a color int. */
    public static int parseColorAlpha(String value) {
        long rgba = Long.parseLong(value.substring(1), 16);
        return Color.argb((int) (rgba & 0xff), (int) ((rgba >> 24) & 0xff), (int) ((rgba >> 16) & 0xff), (int) ((rgba >> 8) & 0xff));
    }

    /** Parses "#RRGGBB" or "#RRGGBBAA". */
    public static int parseHexColor(String value) {
        return value.length() == 9 ? parseColorAlpha(value) : Color.parseColor(value);
    }

    /** HMAC-SHA256 of the bytes with the secret, as lowercase hex. */
    public static String computeChecksum(byte[] bytes, String secret) {
        return AppUtils.hmacSha256Hex(new String(bytes, StandardCharsets.UTF_8), secret);
    }

    /** Lets the resources of the context follow the new configuration. */
    @SuppressWarnings("deprecation")
    public static void updateConfiguration(Context context, Configuration newConfig) {
        Resources resources = context.getResources();
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
    }

    /** True for an http(s) URL with a host. */
    public static boolean canOpenUrl(String url) {
        if (!isNotBlank(url)) return false;
        Uri uri = Uri.parse(url);
        return ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) && uri.getHost() != null;
    }
}
