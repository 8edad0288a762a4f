/*
 * Sends configuration and localization dumps to the server, each signed with a checksum built from
 * a secret that a native method returns. The static initializer loads the native library before
 * nzSecret can be called. Both dump methods write the checksum into the caller's JSON object and
 * post it to a path ending in the fixed package name, turning any thrown exception into a failed
 * Single.
 */
package com.lanrevan.LanrevanUtils;

import android.util.Base64;

import lanrevan.NetworkUtils;
import lanrevan.SetupConfig;

import java.util.Locale;

import org.json.JSONObject;

import io.reactivex.Single;

import util.LocaleUpdater;
import support.Result;

public class LanrevanUtilsSignals {
    public final static int DEFAULT_FLAGS;

    static {
        // Assigning here rather than at the declaration keeps DEFAULT_FLAGS from being a
        // compile-time constant, so reading it from another class runs this initializer and loads
        // the library.
        DEFAULT_FLAGS = 0;
        System.loadLibrary("nz-constants");
    }

    public native static String nzSecret();

    // configuration/dump/$packageName
    public static Single<Result<JSONObject>> dumpConfiguration(JSONObject primitive) {
        try {
            // The "values" object is turned into its JSON text, encoded as UTF-8 and then as
            // Base64 with Android's DEFAULT flags, which wrap the output with newlines.
            String response = Base64.encodeToString(primitive.getJSONObject("values").toString().getBytes("UTF-8"), Base64.DEFAULT);
            // The checksum covers the Base64 text, not the raw JSON, so it matches the string that
            // replaces "values" below.
            String checksum = LocaleUpdater.computeChecksum(response.getBytes("UTF-8"), LanrevanUtilsSignals.nzSecret());
            // This overwrites the caller's object: after the call its "values" holds the Base64
            // string and "base64" is true.
            primitive.put("values", response);
            primitive.put("checksum", checksum);
            primitive.put("base64", true);
            SetupConfig.getInstance().getConfig();
            return NetworkUtils.postRequest(String.format(Locale.US,"configuration/dump/%s", "com.velroren.android"), primitive);
        } catch (final Exception  e) {
            return Single.error(e);
        }
    }

    // localization/dump/$packageName
    public static Single<Result<JSONObject>> dumpLocalization(JSONObject primitive) {
        // Unlike dumpConfiguration, "values" has to be a JSON array (getJSONArray throws
        // otherwise, giving Single.error) and stays unencoded; only the checksum field is added.
        try {
            // build the request body
            String checksum = LocaleUpdater.computeChecksum(primitive.getJSONArray("values").toString().getBytes(), LanrevanUtilsSignals.nzSecret());
            primitive.put("checksum", checksum);
            SetupConfig.getInstance().getConfig();
            // submit the request
            return NetworkUtils.postRequest(String.format(Locale.US,"localization/dump/%s", "com.velroren.android"), primitive);
        } catch (final Exception  e) {
            return Single.error(e);
        }
    }

}
