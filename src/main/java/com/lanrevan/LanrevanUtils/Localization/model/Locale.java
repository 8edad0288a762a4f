/*
 * Describes one language by code and label, with room for its downloaded translations and their
 * checksum, and builds both its file path and the request that fetches its translations.
 * getLocalizationFile names the file after the code. fetchTranslations issues a GET for this code
 * and passes the response through RxJava's SingleFlatMap to an IndexedFunction built on this
 * locale.
 */
package com.lanrevan.LanrevanUtils.Localization.model;

import androidx.annotation.NonNull;

import lanrevan.NetworkUtils;
import lanrevan.SetupConfig;

import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import app.core.BaseApplication;

import functions.IndexedFunction;

import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleObserveOn;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Locale implements Serializable {
    public final String label;
    public final String code;
    public String path;
    public HashMap<String, String> translations;
    public String checksum;

    final public ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public final Boolean fallback;

    /**
     * Parameters come in the order code, label, fallback, path, unlike the field order;
     * translations and checksum stay null until assigned.
     */
    public Locale(String code, String label, Boolean fallback, String path) {
        this.code = code;
        this.label = label;
        this.path = path;
        this.fallback = fallback;
    }

    @NonNull
    public static File getLocalizationFile(Locale locale) {
        final File filesDir = BaseApplication.appContext.getFilesDir();
        final File localizationsDir = new File(filesDir, "LanrevanUtils/Localizations");
        if (localizationsDir.exists() == false)
            localizationsDir.mkdirs();
        // For example, a locale with code "de" maps to LanrevanUtils/Localizations/de.localization
        // under the files directory; a null locale throws at locale.code.
        return new File(localizationsDir, locale.code + ".localization");
    }

    public final SingleFlatMap fetchTranslations() {
        // reading the field makes sure the native library of LanrevanUtilsSignals is loaded
        int flags = LanrevanUtilsSignals.DEFAULT_FLAGS;
        SetupConfig.getInstance().getConfig();
        // java.util.Locale is written out in full because this class is itself named Locale; for
        // code "de" the path is "localization/de/com.velroren.android".
        SingleObserveOn request = NetworkUtils.getRequest(String.format(java.util.Locale.US, "localization/%s/%s", this.code, "com.velroren.android"));
        // When the request succeeds, its value goes to the IndexedFunction and the Single it
        // returns becomes the result; a failed request skips the function and passes the error on.
        return new SingleFlatMap<>(request, new IndexedFunction(this));
    }
}
