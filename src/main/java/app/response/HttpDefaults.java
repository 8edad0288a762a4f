/*
 * Abstract holder with one shared, empty anonymous instance exposed as DEFAULT.
 */
package app.response;

public abstract class HttpDefaults {
    public static final HttpDefaults DEFAULT = new HttpDefaults() {
    };
    public interface Marker { }
}
