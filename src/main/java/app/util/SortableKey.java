package app.util;

/**
 * A BaseKey that can also be ordered against other SortableKeys.
 */
public interface SortableKey extends BaseKey, Comparable<SortableKey>
{
}
