/*
 * Receives the bytes of one DownloadRequest for a ResourceFetchTask. Each onChunk adds the block
 * to the task's shared MD5 digest, writes it to the temp file and emits overall progress. onFinish
 * closes the file, hex-encodes the digest and, under the index lock, asks the matching resource to
 * adopt the temp file with that hash and the request's length, then announces an adopted resource
 * and saves the index either way. Because the digest is shared, all chunks of a request must
 * arrive before its onFinish, and before the next request resets the digest.
 */
package app.icon;


import app.coroutines.internal.AppUtils;
import app.download.DownloadRequest;
import app.download.DownloadStream;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

import io.reactivex.ObservableEmitter;

import util.LocaleUpdater;

public final class ResourceDownloadStream implements DownloadStream
{
    public final DownloadRequest request;
    public final File tempFile;
    public final FileOutputStream tempFileStream;
    public final ResourceFetchTask task;
    
    @Override
    public final void onFinish() {
        try {
            this.tempFileStream.close();
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // A close failure is reported, but hashing and adoption still run.
            AppUtils.errorSafely(this.task.observer, ex);
        }
        final ResourceFetchTask task = this.task;
        final ResourceManager manager = task.manager;
        final File tempFile = this.tempFile;
        final DownloadRequest request = this.request;
        final Long c = request.resourceId;
        final MessageDigest digest = task.digest;
        final Long length = request.length;
        Resource adoptFile = null;
        synchronized (manager.index) {
            Resource byId = null;
            try {
                // A type-check failure leaves byId null, so nothing is adopted but the index is
                // still saved below.
                byId = manager.index.findById(c, false);
            }
            catch (ResourceTypeCheckingException ex) {
            }
            float scale = LocaleUpdater.scale;
            // Covers every byte passed to onChunk() since the reset in ResourceFetchTask.d, and resets
            // the digest again.
            final byte[] digest2 = digest.digest();
            // Hex encode the downloaded content hash
            final StringBuilder sb = new StringBuilder();
            for (byte b : digest2) {
                // Masking to 0..255 and padding to two digits gives 32 characters for the 16-byte
                // MD5: byte -1 becomes "ff" and byte 10 becomes "0a".
                String hexString = Integer.toHexString(b & 0xFF);
                while (hexString.length() < 2) {
                    hexString = "0".concat(hexString);
                }
                sb.append(hexString);
            }
            if (byId != null && byId.adoptFile(sb.toString(), length, tempFile)) {
                adoptFile = byId;
            }
        }
        if (adoptFile != null) {
            // Published only after the lock on the index is released.
            manager.publishEvent(new Event(adoptFile));
        }
        if (!this.task.manager.index.save()) {
            AppUtils.errorSafely(this.task.observer, new Exception("could not sync indexx here! what happened!?"));
        }
    }
    
    @Override
    public final void onChunk(final byte[] array, final int n) {
        final ResourceManager.DownloadState progress = this.task.progress;
        final ObservableEmitter observer = this.task.observer;
        // bytesWritten is reset for each request by ResourceFetchTask, while bytesDownloaded keeps
        // growing across all requests of the Download.
        progress.bytesWritten = progress.bytesWritten.intValue() + n;
        this.task.digest.update(array, 0, n);
        try {
            this.tempFileStream.write(array, 0, n);
        }
        catch (IOException ex) {
            ex.printStackTrace();
            // A failed write is reported, but the counters and progress for this chunk still
            // advance.
            AppUtils.errorSafely(observer, ex);
        }
        progress.bytesDownloaded = progress.bytesDownloaded.intValue() + n;
        // Float division over the Download's total size: 2500 of 10000 bytes gives 0.25, and a
        // zero total gives Infinity rather than an exception.
        AppUtils.nextSafely(observer, new LanrevanUtilsModuleProgress((float) progress.bytesDownloaded.intValue() / progress.resource.totalSize.longValue()));
    }
    
    public ResourceDownloadStream(final ResourceFetchTask task, final FileOutputStream tempFileStream, final File tempFile, final DownloadRequest request) {
        this.task = task;
        this.tempFileStream = tempFileStream;
        this.tempFile = tempFile;
        this.request = request;
    }
}
