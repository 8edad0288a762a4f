/*
 * Keeps the known locales in insertion order plus the key of the selected one, and stores itself
 * as a serialized object in the localizations directory. selectLocale checks a key, points
 * currentKey and currentLocale at the matching Locale and can save at once. save writes the whole
 * index, so every Locale in the map is stored with whatever translations it holds at that moment.
 * currentLocale and saved are transient, so after loading, currentLocale is null until
 * selectLocale runs again.
 */
package com.lanrevan.LanrevanUtils.Localization.model;

import android.util.AtomicFile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.LinkedHashMap;

import util.LocaleUpdater;

public class Index implements Serializable {
    @NonNull
    public final LinkedHashMap<String, Locale> locales = new LinkedHashMap<>();
    public String currentKey;

    public transient Locale currentLocale;
    public transient boolean saved;

    @NonNull
    public static File getIndexFile() {
        final File filesDir = BaseApplication.appContext.getFilesDir();
        final File localizationDir = new File(filesDir, "LanrevanUtils/Localizations");
        if (localizationDir.exists() == false)
            localizationDir.mkdirs();
        // Shares its directory with Locale.getLocalizationFile, whose files all end in
        // ".localization", so this name cannot clash with a locale file.
        return new File(localizationDir, "localization.index");
    }

    @NonNull
    public final Boolean selectLocale(@Nullable final String key, boolean save) {
        // A key that LocaleUpdater.isValid rejects, or one absent from locales, leaves the current
        // selection unchanged and returns false.
        if (LocaleUpdater.isValid(key) == false)
            return false;
        final Locale locale = this.locales.get(key);
        if (locale == null)
            return false;
        // The selection is set before saving, so when save fails the method returns false but the
        // new locale stays selected in memory.
        this.currentKey = key;
        this.currentLocale = locale;
        if (this.currentKey == null)
            return false;
        if (save == true) {
            if (this.save() == false)
                return false;
        }
        return true;
    }

    public final boolean save() {
        AtomicFile atomicFile = null;
        FileOutputStream fos = null;
        try {
            final File dir = Index.getIndexFile();
            atomicFile = new AtomicFile(dir);
            fos = atomicFile.startWrite();
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(this);
            out.close();
            atomicFile.finishWrite(fos);
            // saved turns true only after finishWrite returns; a failure leaves it as it was and
            // returns false.
            this.saved = true;
            return true;
        } catch (final Exception e) {
            if ((atomicFile != null) && (fos != null))
                atomicFile.failWrite(fos);
        }
        return false;
    }


}
