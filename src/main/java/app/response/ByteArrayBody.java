/*
 * Request body that writes a slice of a byte array: contentLength reports the stored length, and
 * writeTo hands the sink that many bytes starting at offset.
 */
package app.response;

import app.io.BufferedSink;

public final class ByteArrayBody extends RequestBody {

    public final MediaType contentType;
    public final int length;
    public final byte[] bytes;
    public final int offset;

    /**
     * The constructor takes length before offset, while the sink call takes offset before length.
     */
    public ByteArrayBody(MediaType contentType, byte[] bytes, int length, int offset) {
        this.contentType = contentType;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override public final long contentLength() {
        return length;
    }

    @Override public final MediaType contentType() {
        return contentType;
    }

    @Override public final void writeTo(BufferedSink sink) {
        sink.write(bytes, offset, length);
    }
}
