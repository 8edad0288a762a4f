package app.response;

import app.io.BufferedSink;

public abstract class RequestBody {

    /** Returns the media type of this body. */
    public abstract MediaType contentType();

    /**
     * Returns the number of bytes that will be written to {@code sink} in a call to {@link #writeTo},
     * or -1 if that count is unknown.
     */
    public long contentLength() {
        // -1 means the size is unknown; subclasses with a known size override this.
        return -1;
    }

    /** Writes the content of this request to {@code sink}. */
    public abstract void writeTo(BufferedSink sink);
}
