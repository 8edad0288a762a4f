/*
 * Static helpers that read colours and integers from the shared configuration and switch the
 * active locale. getConfigColor turns an int colour into a #RRGGBBAA default and either records it
 * or parses the stored value, and setLanguage selects a locale in the localization index and
 * publishes it. getConfig, called on several paths, throws unless SetupConfig has been configured.
 */
package lanrevan;

import android.graphics.Color;

import app.config.ConfigurationManager;
import app.coroutines.internal.AppUtils;
import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.Configuration.model.Conf;
import com.lanrevan.LanrevanUtils.Localization.model.Index;
import com.lanrevan.LanrevanUtils.Localization.model.Locale;

import styling.ViewStyler;

import util.LocaleUpdater;

public final class ConfigHelper {

    public static AppUtils getConfig() {
        return SetupConfig.getInstance().getConfig();
    }

    public static int getConfigColor(int defaultColorValue, String configName) {
        ConfigurationManager configManager = ConfigurationManager.getInstance();
        // Default color written as #RRGGBBAA
        String hexColor = String.format("%02x%02x%02x%02x",
                Byte.valueOf((byte) ((0xff0000 & defaultColorValue) >> 16)),
                Byte.valueOf((byte) ((0xff00 & defaultColorValue) >> 8)),
                Byte.valueOf((byte) (defaultColorValue & 0xff)),
                Byte.valueOf((byte) ((~0xffffff & defaultColorValue) >> 24)));
        // Example: 0x80FF0000 gives the bytes ff, 00, 00, 80 and the default "#ff000080", alpha
        // moved to the end.
        String defaultValue = String.format("#%s", hexColor);
        Conf config = configManager.config;
        // With no configuration loaded, the default is stored under configName and the given
        // colour is returned.
        if (config == null) {
            configManager.putValue(configName, defaultValue);
        } else {
            getConfig();
            String value = config.getValue(configName);
            if (LocaleUpdater.isNotBlank(value)) {
                try {
                    // Nine characters are read as #RRGGBBAA and seven as #RRGGBB; any other length
                    // keeps the default colour.
                    if (value.length() == 9) {
                        defaultColorValue = LocaleUpdater.parseColorAlpha(value);
                    } else if (value.length() == 7) {
                        defaultColorValue = Color.parseColor(value);
                    }
                } catch (Exception e) {
                    // A value that fails to parse is logged and the default colour is returned.
                    ViewStyler.warn("Configuration.color", "Cannot parse value: " + value);
                }
            } else {
                // A blank stored value is replaced by the default string.
                configManager.putValue(configName, defaultValue);
            }
        }

        return defaultColorValue;
    }

    public static void setLanguage(String lang) {
        LocalizationManager localizationManager = LocalizationManager.getInstance();
        Index index = localizationManager.index;
        // An unknown language throws; the current locale is published only after a successful
        // selection.
        if (!index.selectLocale(lang, true)) {
            throw new RuntimeException("Could not setLanguage=".concat(lang));
        } else {
            getConfig();
            Locale currentLocale = index.currentLocale;
            localizationManager.localeSubject.onNext(currentLocale);
        }
    }

    public static Integer getOverride(Integer defaultValue, String id) {
        // Returns the configured integer for id, or defaultValue as getInteger decides.
        return ConfigurationManager.getInstance().getInteger(defaultValue, id);
    }

    /** The same as {@link #getOverride}. */
    public static Integer readInt(Integer defaultValue, String id) {
        return getOverride(defaultValue, id);
    }
}
