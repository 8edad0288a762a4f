package schedulers;

import android.os.Handler;
import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Schedulers of the Lanrevan utilities: background work, network requests, and the main thread.
 */
public final class AppSchedulers {

    public static final Scheduler background = Schedulers.computation();

    public static final Scheduler network = Schedulers.io();

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Runs each task as a message on the main Looper. */
    public static final Scheduler main = Schedulers.from(mainHandler::post);

    private AppSchedulers() {
    }
}
