package app.util;

/**
 * A key; SortableKey adds ordering to it.
 */
public interface BaseKey {
}
