/*
 * Process-wide holder for the AppUtils configuration, plus the check for whether configuration,
 * localizations and essential resources still need downloading. configure sets the value once, and
 * getConfig throws until it has been set. Every read and write of config locks on the class.
 */
package lanrevan;

import app.config.ConfigurationManager;
import app.coroutines.internal.AppUtils;
import app.icon.ResourceManager;
import app.localization.LocalizationManager;

import com.lanrevan.LanrevanUtils.Resources.model.Index;

import ui.ConfigFallback;

public final class SetupConfig {

    /**
     * volatile with the second null check inside the lock lets exactly one instance be created and
     * seen fully built by other threads.
     */
    public static volatile SetupConfig instance;

    public AppUtils config;

    /**
     * True unless localizations are saved, configuration is loaded, and the resource index is
     * saved with all essential resources ready.
     */
    public static boolean needsDownload() {
        boolean needsDownload = true;
        if (LocalizationManager.getInstance().index.saved && ConfigurationManager.getInstance().config.loaded) {
            Index resourceIndex = ResourceManager.getInstance().index;
            if (resourceIndex.saved && resourceIndex.allEssentialReady()) {
                needsDownload = false;
            }
        }
        return needsDownload;
    }

    public static SetupConfig getInstance() {
        if (instance == null) {
            synchronized (SetupConfig.class) {
                if (instance == null) {
                    instance = new SetupConfig();
                }
            }
        }
        return instance;
    }

    public final AppUtils getConfig() {
        synchronized (SetupConfig.class) {
            AppUtils current = this.config;
            if (current == null) {
                throw new RuntimeException("You must call LanrevanUtils.withConfig() first.");
            }
            return current;
        }
    }

    public final boolean isConfigured() {
        synchronized (SetupConfig.class) {
            return this.config != null;
        }
    }

    public final void configure(final AppUtils newConfig) {
        synchronized (SetupConfig.class) {
            if (this.config != null) {
                // A second configure call throws and keeps the first value.
                throw new RuntimeException("LanrevanUtils.withConfig called once more! it's already configured.");
            }
            this.config = newConfig;
            // When nothing needs downloading, ConfigFallback runs at once, still inside the lock.
            if (!needsDownload()) {
                ConfigFallback.getInstance().fallback();
            }
        }
    }
}
