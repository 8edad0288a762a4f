package com.velroren.android.network;

import app.functions.a_2;

import java.util.LinkedHashSet;

public final class AppInfo {

    public final a_2<String> headers;
    public final a_2<String> queryParams;
    public final String appName = "Sampleshop";
    public final int versionNumber = 6587;
    public final String versionName = "1.32.0";
    public final boolean isDebug;


    /**
     * baseUrl and authToken are not final, so they can be replaced after construction.
     */
    public String baseUrl;
    public String authToken;


    public AppInfo(String baseUrl, String authToken,int retryCount,long timeoutMillis,
                   a_2 headers, a_2 queryParams) {
        // Always false; the constructor takes no parameter for it.
        this.isDebug = false;
        this.retryCount = retryCount;
        this.timeoutMillis = timeoutMillis;
        this.headers = headers;
        this.queryParams = queryParams;

        this.baseUrl = baseUrl;
        this.authToken = authToken;
    }
    public final int retryCount ;
    public final long timeoutMillis ;

    /**
     * Keeps keys in insertion order; the set stays mutable although the field is final.
     */
    public final LinkedHashSet cachedKeys = new LinkedHashSet<String>();

    public static final AppInfoCompanion Companion = new AppInfoCompanion();

    /**
     * Starts null and nothing in this class assigns it, so callers must check.
     */
    public static AppInfo instance = null;

    public static final class AppInfoCompanion {
        public AppInfoCompanion() {
        }
    }
}
