/*
 * Consumes the DownloadRequests of one Download for downloadResources. Each request whose resource
 * is not yet ready gets the shared digest reset, a numbered temp file and an attached
 * ResourceDownloadStream, and is handed to its fetcher, which streams bytes back through that
 * stream. When the request stream completes, the index is checked and the emitter is disposed on
 * success or given an error. Any failure, including a request for an already-ready resource, is
 * reported to the emitter.
 */
package app.icon;

import app.coroutines.internal.AppUtils;
import app.download.DownloadRequest;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import io.reactivex.ObservableEmitter;
import io.reactivex.observers.DisposableObserver;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.Iterator;

public final class ResourceFetchTask extends DisposableObserver<Object>
{
    /**
     * One MD5 instance serves every request of the task; ResourceDownloadStream feeds it chunk by
     * chunk and reads it on finish.
     */
    public final MessageDigest digest;
    public final ResourceManager.DownloadState progress;
    public final Resource.Priority request;
    public final ResourceManager manager;
    public final ObservableEmitter observer;
    
    @Override
    public final void onComplete() {
        // Every resource up to the requested priority must be ready
        final Iterator<Resource> iterator = this.manager.index.resources.iterator();
        // n is set to 1 before each step and to 0 at the first resource at or below the requested
        // level that is not ready; an empty index passes. Example: with request level 2, an
        // unready level-1 resource fails the check while an unready level-3 one is ignored.
        int n;
        while (true) {
            n = 1;
            if (!iterator.hasNext()) {
                break;
            }
            final Resource resource = iterator.next();
            if (resource.priority.level <= this.request.level && !resource.ready) {
                n = 0;
                break;
            }
        }
        final ObservableEmitter observer = this.observer;
        if (n != 0) {
            // Success is signalled by disposing the emitter, not by completing it.
            AppUtils.disposeSafely(observer);
        }
        else {
            AppUtils.errorSafely(observer, new Exception("NZResources: Could not verify deepFetch completion. One or more resources may not fetched correctly"));
        }
    }
    
    @Override
    public final void onError(final Throwable t) {
        t.printStackTrace();
        AppUtils.errorSafely(this.observer, t);
    }
    
    @Override
    public final void onNext(final Object o) {
        final DownloadRequest downloadRequest = (DownloadRequest)o;
        final ResourceManager manager = this.manager;
        final Long c = downloadRequest.resourceId;
        int n;
        try {
            n = ((manager.index.findById(c, true) != null) ? 1 : 0);
        }
        catch (ResourceTypeCheckingException ex) {
            // A type-check failure counts as not ready, so the download goes ahead.
            n = 0;
        }
        if (n != 0) {
            AppUtils.errorSafely(this.observer, new Exception("Resource: " + downloadRequest.resourceId + " is already ready!"));
        }
        else {
            try {
                // The digest and progress are shared by all requests of this task, so requests
                // must be handled one at a time. It is reset before each download because onFinish()
                // reads it at the end.
                this.digest.reset();
                final ResourceManager tempOwner = this.manager;
                File tempFile;
                // Locking on the manager gives each request a distinct tempCount value, used as
                // the file name suffix: a count of 3 yields a name starting with "resources" and
                // ending in "3".
                synchronized (tempOwner) {
                    tempFile = File.createTempFile("resources", tempOwner.tempCount.toString());
                    tempOwner.tempCount = tempOwner.tempCount.intValue() + 1;
                }
                // The plain stream is wrapped by Sentry's file instrumentation.
                final FileOutputStream tempFileStream = SentryFileOutputStream.Factory.create(new FileOutputStream(tempFile), tempFile);
                this.progress.bytesWritten = 0;
                final ResourceDownloadStream downloadStream = new ResourceDownloadStream(this, tempFileStream, tempFile, downloadRequest);
                // Attached before fetching so the fetcher can deliver chunks and the finish call
                // through it.
                downloadRequest.downloadStream = downloadStream;
                try {
                    downloadRequest.fetcher.fetch(downloadRequest);
                }
                catch (Exception ex3) {
                    try {
                        tempFileStream.close();
                    }
                    finally {
                        tempFile.delete();
                    }
                    throw ex3;
                }
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
                AppUtils.errorSafely(this.observer, ex2);
            }
        }
    }
    
    public ResourceFetchTask(final ResourceManager manager, final ObservableEmitter observer, final MessageDigest digest, final ResourceManager.DownloadState progress, final Resource.Priority request) {
        this.manager = manager;
        this.observer = observer;
        this.digest = digest;
        this.progress = progress;
        this.request = request;
    }
}
