package app.handler;

import android.os.Handler;
import android.os.Looper;

import app.callback.HandlerCallback;

/**
 * Handler bound to a given looper, optionally with a message callback.
 */
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, HandlerCallback callback) {
        super(looper, callback);
    }
}
