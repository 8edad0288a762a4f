package com.velroren.android.network;

import java.util.LinkedHashSet;
import java.util.Map;

import kotlin.jvm.functions.Function0;
import kotlin.time.Duration;

public final class AppInfo {

    public final Function0<String> bodyKey;
    public final Function0<String> hashKey;
    public final String appName = "Sampleshop";
    public final int versionNumber = 6587;
    public final String versionName = "1.32.0";
    public final boolean isDebug;


    /**
     * baseUrl and languageIdentifier are not final, so they can be replaced after construction.
     */
    public String baseUrl;
    public String languageIdentifier;


    public AppInfo(String baseUrl, String languageIdentifier, int osVersion, Duration timeout,
                   Function0<String> bodyKey, Function0<String> hashKey) {
        // Always false; the constructor takes no parameter for it.
        this.isDebug = false;
        this.osVersion = osVersion;
        this.timeout = timeout;
        this.bodyKey = bodyKey;
        this.hashKey = hashKey;

        this.baseUrl = baseUrl;
        this.languageIdentifier = languageIdentifier;
    }
    public final int osVersion ;
    public final Duration timeout ;

    /**
     * Caches filled from the current backend, cleared when the environment changes. Kept in
     * insertion order; the set stays mutable although the field is final.
     */
    public final LinkedHashSet<Map<?, ?>> cachedKeys = new LinkedHashSet<>();

    public static final AppInfoCompanion Companion = new AppInfoCompanion();

    /**
     * Starts null until ECSDKEnvironmentConfiguration.initializeWith sets it, so callers must check.
     */
    public static AppInfo instance = null;

    public static final class AppInfoCompanion {
        public AppInfoCompanion() {
        }
    }
}
