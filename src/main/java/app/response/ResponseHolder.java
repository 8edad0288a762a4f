package app.response;

/**
 * Holds what one request answered, typed by the payload it carries.
 */
public class ResponseHolder<T> {
}
