/*
 * Request body that pairs a media type with a ByteString and writes the whole ByteString to the
 * sink in one call.
 */
package app.response;

import okio.ByteString;
import app.io.BufferedSink;

public final class ByteStringBody extends RequestBody {

    public final MediaType contentType;
    public final ByteString content;

    public ByteStringBody(MediaType contentType, ByteString content) {
        this.contentType = contentType;
        this.content = content;
    }

    /**
     * The length is whatever content.c() returns, widened to long.
     */
    @Override public final long contentLength() {
        return content.c();
    }

    @Override public final MediaType contentType() {
        return contentType;
    }

    @Override public final void writeTo(BufferedSink sink) {
        sink.write(content);
    }
}
