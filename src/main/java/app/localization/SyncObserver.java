/*
 * Connects the per-locale fetch stream to an outer progress emitter. Each arriving locale is
 * stored in the index under its code, replacing any earlier entry. It is then published on
 * localeSubject and reported as a "Localizations" progress item with its label. When the stream
 * ends, the index is saved; success restarts the fetch timer and disposes the emitter. A failed
 * save or an upstream error is passed on as an error.
 */
package app.localization;

import com.lanrevan.LanrevanUtils.Localization.model.Locale;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;

import app.coroutines.internal.AppUtils;

import io.reactivex.ObservableEmitter;

public final class SyncObserver extends io.reactivex.observers.DisposableObserver<Object> {

    public final ObservableEmitter callback;
    public final LocalizationManager manager;

    public SyncObserver(LocalizationManager manager, ObservableEmitter callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public final void onNext(Object obj) {
        Locale locale = (Locale) obj;
        LocalizationManager manager = this.manager;
        manager.index.locales.put(locale.code, locale);
        manager.localeSubject.onNext(locale);

        LocalizationManager current = LocalizationManager.instance;
        String str = locale.label;
        LanrevanUtilsModuleProgress lanrevanUtilsModuleProgress = new LanrevanUtilsModuleProgress("Localizations", str);

        AppUtils.nextSafely(this.callback, lanrevanUtilsModuleProgress);
    }

    @Override
    public final void onError(Throwable th) {
        AppUtils.errorSafely(this.callback, th);
    }

    @Override
    public final void onComplete() {
        LocalizationManager manager = this.manager;
        if (manager.index.save()) {
            // If a fetch timer is already live, startFetchTimer returns early, so calling it here
            // never starts a second one.
            manager.startFetchTimer();
            AppUtils.disposeSafely(this.callback);
            return;
        }
        AppUtils.errorSafely(this.callback, new Exception("NZLocalizations: could not sync index file (sync failure)"));
    }
}
