/*
 * Declares a single no-argument update callback for implementers.
 */
package app.callback2;

public interface Updatable {
    void update();
}
