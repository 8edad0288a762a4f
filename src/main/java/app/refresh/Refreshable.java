/*
 * Declares one operation, refresh, which takes no arguments and returns nothing.
 */
package app.refresh;

public interface Refreshable {
    void refresh();
}
