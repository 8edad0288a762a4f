package ui;

import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.Localization.model.Index;
import com.lanrevan.LanrevanUtils.Localization.model.Locale;

/**
 * Runs when the setup is configured with everything already on disk: with no current locale
 * restored, the locale marked as fallback becomes the current one.
 */
public final class ConfigFallback {

    private static final ConfigFallback instance = new ConfigFallback();

    public static ConfigFallback getInstance() {
        return instance;
    }

    public void fallback() {
        LocalizationManager manager = LocalizationManager.getInstance();
        Index index = manager.index;
        if (index.currentLocale != null) {
            return;
        }
        for (Locale locale : index.locales.values()) {
            if (Boolean.TRUE.equals(locale.fallback) && index.selectLocale(locale.code, true)) {
                manager.localeSubject.onNext(locale);
                return;
            }
        }
    }
}
