package app.localization;

import android.util.Log;

import app.common.Logger;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

/**
 * Logs progress, errors and completion of a fetch; it changes no state.
 */
public final class LogProgressObserver extends wj.b_2 {
    @Override
    public final void d(Object obj) {
        LanrevanUtilsModuleProgress progress = (LanrevanUtilsModuleProgress) obj;
        LocalizationManager manager = LocalizationManager.instance;
        Log.i("wi.a", progress.toString());
    }

    @Override
    public final void onError(Throwable th) {
        LocalizationManager manager = LocalizationManager.instance;
        Logger.logError("wi.a", th.toString());
    }

    @Override
    public final void a() {
        LocalizationManager manager = LocalizationManager.instance;
        Log.i("wi.a", "completed:D");
    }
}
