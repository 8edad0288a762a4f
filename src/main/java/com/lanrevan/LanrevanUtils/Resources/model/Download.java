/*
 * Holds an open HTTP connection and its input stream, with matching lists of offsets and sizes and
 * a priority. The constructor adds up the sizes into totalSize.
 */
package com.lanrevan.LanrevanUtils.Resources.model;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class Download {
    public final HttpURLConnection connection;
    public final InputStream stream;
    public final List<Long> offsets;
    public final List<Long> sizes;
    public Long totalSize = 0L;
    public final Resource.Priority priority;

    public Download(HttpURLConnection conn, InputStream s, ArrayList ble, ArrayList bt, Resource.Priority p) {
        connection = conn;
        stream = s;
        offsets = ble;
        sizes = bt;
        // For example, sizes 100 and 250 give a totalSize of 350, and an empty list leaves it at
        // 0.
        for (long l: sizes) {
            totalSize += l;
        }
        priority = p;
    }
}
