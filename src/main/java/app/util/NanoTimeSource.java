package app.util;

/**
 * Time source based on System.nanoTime().
 */
public final class NanoTimeSource
{
    public static final long startNanos;
    public static final int ZERO;

    static
    {
        ZERO = 0;
        // Captured once at class load. nanoTime values are only meaningful as differences within
        // one JVM, not as wall-clock time.
        startNanos = System.nanoTime();
    }

    public NanoTimeSource()
    {
    }

    @Override
    public final String toString()
    {
        return "TimeSource(System.nanoTime())";
    }
}
