package com.lanrevan.LanrevanUtils.Configuration.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import context.ContextHolder;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Conf implements Serializable {
    public String name;
    public HashMap<String, String> values = new HashMap<>();

    /**
     * Not serialized, so it reads back as false after loading.
     */
    public transient boolean loaded;

    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    @NonNull
    public static File getConfFile() {
        final File filesDir = ContextHolder.appContext.getFilesDir();
        final File confDir = new File(filesDir, "LanrevanUtils/Configuration");
        if (confDir.exists() == false)
            confDir.mkdirs();
        return new File(confDir, "conf.data");
    }

    @Nullable
    public final String getValue(@NonNull final String key) {
        this.lock.readLock().lock();
        final String value = this.values.get(key);
        this.lock.readLock().unlock();
        return value;
    }

}
