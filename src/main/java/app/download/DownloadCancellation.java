package app.download;

import com.lanrevan.LanrevanUtils.Resources.model.Download;

import io.reactivex.functions.Cancellable;

/**
 * Closes the connection of a download when its stream is disposed.
 */
public final class DownloadCancellation implements Cancellable {

    public final Download download;

    public DownloadCancellation(Download download) {
        this.download = download;
    }

    @Override
    public void cancel() {
        if (download.connection != null) {
            download.connection.disconnect();
        }
    }
}
