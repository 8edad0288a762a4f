package app.download;

/**
 * Timing of a running download.
 */
public final class DownloadProgress {

    private DownloadProgress() {
    }

    public static final class Snapshot {
        public long startedAt;
        public long updatedAt;
    }
}
