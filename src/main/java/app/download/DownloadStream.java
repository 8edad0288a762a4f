package app.download;

/**
 * Receives the bytes of one resource of a download, then its end.
 */
public interface DownloadStream {

    void onChunk(byte[] array, int n);

    void onFinish();
}
