package app.config;

import android.util.Log;

import styling.ViewStyler;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

/**
 * Logs each progress item. On completion or error it calls f() on fetchTask and clears it, so the
 * next tick stores a fresh observer.
 */
public final class ConfigFetchObserver extends io.reactivex.observers.DisposableObserver<Object> {
    public final app.config.ConfigurationManager owner;

    @Override
    public final void onComplete() {
        Log.i("NZ.Configurations", "completed:D");
        this.owner.fetchTask.dispose();
        this.owner.fetchTask = null;
    }

    @Override
    public final void onNext(Object t) {
        // Assumes every emitted item is a LanrevanUtilsModuleProgress.
        Log.i("NZ.Configurations", ((LanrevanUtilsModuleProgress)t).toString());
    }

    @Override
    public final void onError(Throwable e) {
        ViewStyler.logError("NZ.Configurations", e.toString());
        this.owner.fetchTask.dispose();
        this.owner.fetchTask = null;
    }

    public ConfigFetchObserver(app.config.ConfigurationManager owner) {
        super();
        this.owner = owner;
    }
}
