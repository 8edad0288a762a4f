package app.queue;

import app.source.UpstreamSource;

/**
 * Exposes an UpstreamSource; the type parameter T is not used here.
 */
public interface SourceHolder<T> {
    UpstreamSource getSource();
}
