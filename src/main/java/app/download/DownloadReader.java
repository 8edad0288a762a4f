package app.download;

import com.lanrevan.LanrevanUtils.Resources.model.Download;

import io.reactivex.ObservableEmitter;

import java.io.EOFException;
import java.io.InputStream;
import java.util.List;

/**
 * Splits the body of a download, the resources' bytes one after another, into one
 * DownloadRequest per resource. Each request is emitted and its bytes are read while it is
 * handled, so requests are handled in order.
 */
public final class DownloadReader implements DownloadRequest.Fetcher {

    public final InputStream stream;

    public final DownloadProgress.Snapshot progress;

    public DownloadReader(InputStream stream, DownloadProgress.Snapshot progress) {
        this.stream = stream;
        this.progress = progress;
    }

    /**
     * Emits a request for every id from position start on, then completes the emitter.
     */
    public static void read(Download download, InputStream stream, ObservableEmitter emitter,
                            List<Long> ids, List<Long> sizes, int start, DownloadProgress.Snapshot progress) throws Exception {
        DownloadReader reader = new DownloadReader(stream, progress);
        for (int i = start; i < ids.size() && !emitter.isDisposed(); i++) {
            emitter.onNext(new DownloadRequest(ids.get(i), sizes.get(i), reader));
        }
        if (stream != null) {
            stream.close();
        }
        if (!emitter.isDisposed()) {
            emitter.onComplete();
        }
    }

    @Override
    public void fetch(DownloadRequest request) throws Exception {
        byte[] buffer = new byte[8192];
        long left = request.length;
        while (left > 0) {
            int n = stream.read(buffer, 0, (int) Math.min(buffer.length, left));
            if (n < 0) {
                throw new EOFException("download ended " + left + " bytes before resource " + request.resourceId + " was complete");
            }
            left -= n;
            progress.updatedAt = System.currentTimeMillis();
            request.downloadStream.onChunk(buffer, n);
        }
        request.downloadStream.onFinish();
    }
}
