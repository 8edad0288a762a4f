/*
 * Contract for one request call: it exposes its request, runs asynchronously through enqueue with
 * a callback, reports whether it ran, and can be cancelled.
 */
package app.response;

import app.callbacks.Callbacks;
import app.connection.Connection;

public interface Call extends Cloneable {
    /** 이 호출의 요청을 반환합니다. */
    Request request();

    void enqueue(Callbacks.Callback callback);

    boolean isExecuted();

    void cancel();

    interface CallFactory {
        Connection newCall(Request request);
    }
}
