/*
 * Logs the fetch stream: each progress item at info level, an error through ViewStyler.logError,
 * and completion as a fixed info line.
 */
package app.localization;

import android.util.Log;

import styling.ViewStyler;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

public final class LogProgressObserver extends io.reactivex.observers.DisposableObserver<Object> {
    @Override
    public final void onNext(Object obj) {
        // Every item must be a LanrevanUtilsModuleProgress; anything else throws
        // ClassCastException.
        LanrevanUtilsModuleProgress progress = (LanrevanUtilsModuleProgress) obj;
        LocalizationManager manager = LocalizationManager.instance;
        Log.i("wi.a", progress.toString());
    }

    @Override
    public final void onError(Throwable th) {
        LocalizationManager manager = LocalizationManager.instance;
        ViewStyler.logError("wi.a", th.toString());
    }

    @Override
    public final void onComplete() {
        LocalizationManager manager = LocalizationManager.instance;
        Log.i("wi.a", "completed:D");
    }
}
