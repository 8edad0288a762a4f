/*
 * Holds a named map of string settings that is stored as one Java-serialized object in a fixed
 * file under the app's files directory. getConfFile resolves that path, save writes the whole
 * object there through AtomicFile, and getValue reads one entry under the read half of the shared
 * lock. Because the object itself is serialized, name, values and the lock go into the file, while
 * the transient loaded flag does not and comes back false after deserialization.
 */
package com.lanrevan.LanrevanUtils.Configuration.model;

import android.util.AtomicFile;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.BaseApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Conf implements Serializable {
    public String name;
    public HashMap<String, String> values = new HashMap<>();

    public transient boolean loaded;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @NonNull
    public static File getConfFile() {
        // Dereferences BaseApplication.appContext, so calling this while that field is null throws
        // a NullPointerException.
        final File filesDir = BaseApplication.appContext.getFilesDir();
        final File confDir = new File(filesDir, "LanrevanUtils/Configuration");
        // The directory is created on demand on each call; the mkdirs result is not checked, so a
        // failed create only shows up when the file is opened.
        if (confDir.exists() == false)
            confDir.mkdirs();
        return new File(confDir, "conf.data");
    }

    /**
     * Writes the Conf through AtomicFile, so a failed write leaves the previous file as it was.
     */
    public final boolean save() {
        AtomicFile atomicFile = null;
        FileOutputStream fos = null;
        try {
            atomicFile = new AtomicFile(Conf.getConfFile());
            fos = atomicFile.startWrite();
            ObjectOutputStream out = new ObjectOutputStream(fos);
            out.writeObject(this);
            out.flush();
            atomicFile.finishWrite(fos);
            return true;
        } catch (final Exception e) {
            if ((atomicFile != null) && (fos != null))
                atomicFile.failWrite(fos);
        }
        return false;
    }

    @Nullable
    public final String getValue(@NonNull final String key) {
        this.lock.readLock().lock();
        // HashMap.get gives null both for a missing key and for a key mapped to null.
        final String value = this.values.get(key);
        this.lock.readLock().unlock();
        return value;
    }

}
