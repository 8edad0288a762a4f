package app.download;

/**
 * One resource inside a download: its id and length. The handler sets downloadStream and then
 * calls fetcher.fetch, which feeds that resource's bytes into the stream.
 */
public final class DownloadRequest {

    public final Long resourceId;

    public final Long length;

    public final Fetcher fetcher;

    public DownloadStream downloadStream;

    public DownloadRequest(Long resourceId, Long length, Fetcher fetcher) {
        this.resourceId = resourceId;
        this.length = length;
        this.fetcher = fetcher;
    }

    public interface Fetcher {
        void fetch(DownloadRequest request) throws Exception;
    }
}
