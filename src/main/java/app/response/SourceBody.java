/*
 * Response body that returns the media type, declared length and source fixed at construction; the
 * length is returned as given and is not compared with what the source holds.
 */
package app.response;

import app.io.Buffer;
import app.io.BufferedSource;

public final class SourceBody extends ResponseBody {

    public final MediaType contentType;
    public final long length;
    public final BufferedSource source;

    /**
     * Accepts a Buffer but stores it as a BufferedSource, so source() returns that same object.
     */
    public SourceBody(MediaType contentType, long length, Buffer source) {
        this.contentType = contentType;
        this.length = length;
        this.source = source;
    }

    @Override public final long contentLength() {
        return length;
    }

    @Override public final MediaType contentType() {
        return contentType;
    }

    @Override public final BufferedSource source() {
        return source;
    }
}
