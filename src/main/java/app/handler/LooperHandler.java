/*
 * A Handler subclass that only adds constructors binding its messages to a given Looper,
 * optionally with a Callback.
 */
package app.handler;

import android.os.Handler;
import android.os.Looper;



public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }

    public LooperHandler(Looper looper, Handler.Callback callback) {
        super(looper, callback);
    }
}
