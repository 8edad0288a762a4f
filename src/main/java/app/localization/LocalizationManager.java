/*
 * Holds the app's translation index and runs two repeating background jobs around it. The
 * singleton loads the serialized Index from disk at construction, or starts with a fresh one. A
 * fetch timer downloads locales once the index is saved, and a dump timer reports keys that lack
 * translations. getLocalizedString looks keys up in the current locale and records misses in
 * pendingKeys; the dump timer sends them, and IndexSaveCallback clears them after success. A
 * configuration reset signal disposes both timers and restarts them.
 */
package app.localization;

import android.util.Log;

import app.core.AppInitializer;
import app.config.ConfigurationManager;
import app.event.TaskDispatcher;

import com.lanrevan.LanrevanUtils.Localization.model.Index;
import com.lanrevan.LanrevanUtils.Localization.model.Locale;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.observable.ObservableCreate;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.subjects.PublishSubject;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lanrevan.ConfigHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import styling.ViewStyler;

import util.LocaleUpdater;

public final class LocalizationManager {

    /**
     * Keys requested but missing from the current locale, used as a set whose values are TRUE. It
     * is guarded by pendingLock because lookups and the dump timer reach it from different
     * threads.
     */
    public final HashMap<String, Boolean> pendingKeys = new HashMap<>();
    public final ReentrantReadWriteLock pendingLock = new ReentrantReadWriteLock();
    /**
     * Emits each locale as SyncObserver stores it into the index.
     */
    public final PublishSubject<Locale> localeSubject = PublishSubject.create();
    public final Index index;

    public static LocalizationManager instance;

    /**
     * The in-flight dump request; while it is set and not disposed, the dump timer drops its
     * ticks.
     */
    public Disposable dumpTask;
    /**
     * Subscription of the dump timer itself, captured in onSubscribe.
     */
    public Disposable dumpDisposable;
    /**
     * Observer of the latest fetch; while it is not disposed, the periodic fetch ticks are
     * filtered out.
     */
    public Disposable fetchTask;
    public Disposable fetchDisposable;

    public LocalizationManager() {
        // On every reset, both timer subscriptions are disposed and nulled, so the start methods
        // see no live timer and build fresh ones with the current configuration values.
        ConfigurationManager.getInstance().resetSignal.subscribe(
                new DisposableObserver<Boolean>() {
                    @Override
                    public final void onNext(Boolean obj) {
                        LocalizationManager manager = LocalizationManager.this;
                        if (manager.fetchDisposable != null) {
                            if (!manager.fetchDisposable.isDisposed()) {
                                manager.fetchDisposable.dispose();
                            }
                        }
                        if (manager.dumpDisposable != null) {
                            if (!manager.dumpDisposable.isDisposed()) {
                                manager.dumpDisposable.dispose();
                            }
                        }
                        manager.fetchDisposable = null;
                        manager.dumpDisposable = null;
                        manager.startFetchTimer();
                        manager.startDumpTimer();
                    }

                    @Override
                    public final void onError(Throwable th) {
                    }

                    @Override
                    public final void onComplete() {
                    }
                }
        );
        Index parsedIndex;
        FileInputStream fileInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            // Index load
            File indexFile = Index.getIndexFile();
            // Wraps the file stream for Sentry file I/O instrumentation.
            fileInputStream = SentryFileInputStream.Factory.create(
                    new FileInputStream(indexFile),
                    indexFile
            );
            objectInputStream = new ObjectInputStream(fileInputStream);
            parsedIndex = (Index) objectInputStream.readObject();
            // The stored current key is reselected only when it passes isValidKey.
            if (LocaleUpdater.isValidKey(parsedIndex.currentKey)) {
                parsedIndex.selectLocale(parsedIndex.currentKey, false);
            }
            objectInputStream.close();
            fileInputStream.close();
            // Index loaded
            parsedIndex.saved = true;
        } catch (Exception e2) {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e3) {
            }
            // Any failure while opening or reading falls back to a fresh Index; saved is set true
            // only on a successful load.
            parsedIndex = new Index();
        }
        index = parsedIndex;
        // Fetching starts here only for a loaded index; otherwise SyncObserver starts it after the
        // index is saved.
        if (index.saved) {
            startFetchTimer();
        }
        startDumpTimer();
    }

    /**
     * Creates the singleton on the first call, rechecking under the class lock so that concurrent
     * first calls build only one.
     */
    public static LocalizationManager getInstance() {
        if (instance == null) {
            synchronized (LocalizationManager.class) {
                if (instance == null) {
                    instance = new LocalizationManager();
                }
            }
        }
        return instance;
    }

    public final void startDumpTimer() {
        // When this switch is off, no dump timer runs and pending keys only accumulate.
        boolean enabled = ConfigurationManager.getInstance().getBoolean("LanrevanUtils.Localizations.Dump.Enabled");
        if (!enabled) {
            return;
        }
        // Prevents a second timer while one is live; the reset handler nulls dumpDisposable first,
        // so a restart passes this check.
        if (dumpDisposable == null || dumpDisposable.isDisposed()) {
            // Defaults to 30 seconds. With a configured 60, ticks come at 60 s, 120 s and so on,
            // and each tick is dropped while a dump is in flight.
            int integerFromConfig = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Localizations.Dump.Interval");
            Log.i("wi.a", "Dump timer interval set to --> " + integerFromConfig);
            // A tick passes while no dump request is running and the app is in the foreground.
            new ObservableFilter<Long>(Observable.interval(integerFromConfig, TimeUnit.SECONDS),
                    tick -> (dumpTask == null || dumpTask.isDisposed()) && AppInitializer.instance.isActive())
                    .subscribeOn(Schedulers.computation()).subscribe(
                    new Observer<Long>() {
                        @Override
                        public final void onNext(Long obj) {
                            // The keys are copied under the read lock so the request is built
                            // without holding it; this copy is exactly what IndexSaveCallback
                            // removes later.
                            ArrayList keyList = new ArrayList();
                            LocalizationManager manager = LocalizationManager.this;
                            manager.pendingLock.readLock().lock();
                            if (manager.pendingKeys.size() > 0) {
                                for (Map.Entry<String, Boolean> entry : manager.pendingKeys.entrySet()) {
                                    keyList.add(entry.getKey());
                                }
                            }
                            manager.pendingLock.readLock().unlock();
                            if (keyList.size() > 0) {
                                Single requestDump;
                                try {
                                    JSONObject jSONObject = new JSONObject();
                                    JSONArray jSONArray = new JSONArray();
                                    for (int i2 = 0; i2 < keyList.size(); i2++) {
                                        jSONArray.put(keyList.get(i2));
                                    }
                                    // The request body has the form {"values": [key, ...]}.
                                    jSONObject.put("values", jSONArray);
                                    requestDump = LanrevanUtilsSignals.dumpLocalization(jSONObject);
                                } catch (Exception e) {
                                    // A failure while building the body becomes an errored Single,
                                    // so the callback still runs onError and clears dumpTask.
                                    requestDump = Single.error(e);
                                }
                                IndexSaveCallback callback = new IndexSaveCallback(manager, keyList);
                                // Set before subscribing, so the timer filter sees a running dump
                                // from this point on.
                                manager.dumpTask = callback;
                                requestDump.subscribe(callback);
                            }
                        }

                        @Override
                        public final void onSubscribe(Disposable disposable) {
                            dumpDisposable = disposable;
                        }

                        @Override
                        public final void onError(Throwable th) {
                        }

                        @Override
                        public final void onComplete() {
                        }
                    }
            );
        }
    }

    public final void startFetchTimer() {
        if (!index.saved) {
            return;
        }
        if (fetchDisposable == null || fetchDisposable.isDisposed()) {
            int integerFromConfig = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Localizations.Fetch.InitialInterval");
            // Defaults are 10 s initial and 30 s period. With these, fetches happen at 10 s, then
            // 40 s, 70 s and so on, because concatWith subscribes to the interval only after the
            // delayed first tick.
            int integerFromConfig2 = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Localizations.Fetch.Interval");
            Log.i("wi.a", "Fetch initial interval is: " + integerFromConfig + ", timer interval set to --> " + integerFromConfig2);
            // One tick after the initial delay, followed by the periodic interval ticks
            Observable<Long> delayedStart = Observable.just(0L).delay(integerFromConfig, TimeUnit.SECONDS);
            // Only the interval ticks pass the filter below; the delayed first tick always
            // triggers a fetch.
            Observable<Long> interval = Observable.interval(integerFromConfig2, TimeUnit.SECONDS);
            // A tick passes while no fetch is running and the app is in the foreground.
            Observable<Long> fetchTimer = delayedStart.concatWith(
                    new ObservableFilter<Long>(interval,
                            tick -> (fetchTask == null || fetchTask.isDisposed()) && AppInitializer.instance.isActive())
                            .subscribeOn(Schedulers.computation())
            );
            DisposableObserver<Long> fetchObserver = new DisposableObserver<Long>() {
                @Override
                public final void onNext(Long obj) {
                    LocalizationManager manager = LocalizationManager.this;
                    // The fetch runs on the io scheduler, and its progress is logged by
                    // LogProgressObserver.
                    Observable fetchLocalizations = manager.fetchLocalizations();
                    LogProgressObserver logProgressObserver = new LogProgressObserver();
                    fetchLocalizations.subscribe(logProgressObserver);
                    // Interval ticks are dropped while this observer is not disposed.
                    manager.fetchTask = logProgressObserver;
                }

                @Override
                public final void onError(Throwable th) {
                }

                @Override
                public final void onComplete() {
                }
            };
            fetchTimer.subscribe(fetchObserver);
            // Kept as the timer handle for the guard above and for the reset handler.
            fetchDisposable = fetchObserver;
        }
    }

    /**
     * Emits a "Fetching Localizations" progress item first, then whatever TaskDispatcher(7, this)
     * emits, all subscribed on the io scheduler.
     */
    public final ObservableSubscribeOn fetchLocalizations() {
        return (ObservableSubscribeOn)
                Observable.<Object>just(new LanrevanUtilsModuleProgress("Fetching", "Localizations"))
                        .concatWith(new ObservableCreate<>(new TaskDispatcher(7, this)))
                        .subscribeOn(Schedulers.io());
    }

    /**
     * Reads the fetched index ({"locales": [{"code", "label", "fallback", "path"}, ...]}) and
     * fetches the translations of each locale in turn; the stream emits the filled locales.
     */
    public final Observable<Object> fetchLocales(JSONObject json) throws JSONException {
        // A missing "locales" array, or an item without "code" or "label", throws JSONException
        // out of this method.
        JSONArray items = json.getJSONArray("locales");
        ArrayList<Single<Object>> requests = new ArrayList<>();
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            Locale locale = new Locale(item.getString("code"), item.getString("label"),
                    item.optBoolean("fallback"), item.optString("path", null));
            requests.add(locale.fetchTranslations());
        }
        // Single.concat subscribes to each request only after the previous one succeeds, so the
        // first failure ends the stream.
        return Single.concat(requests).toObservable();
    }

    public final String getLocalizedString(String key, String defaultValue) {
        // An invalid key is logged and yields null, not the default.
        if (!LocaleUpdater.isValidKey(key)) {
            ViewStyler.logError("NZLocalization", "key is null! ignored...");
            return null;
        }
        // With no current locale, the default is returned and nothing is recorded as pending.
        Locale locale = index.currentLocale;
        if (locale != null) {
            // The read lock guards the locale's translation map against concurrent updates.
            locale.lock.readLock().lock();
            String str = locale.translations.get(key);
            locale.lock.readLock().unlock();
            // Example: if "title" has no value in the current locale, the default is returned and
            // "title" is queued for the next dump.
            if (LocaleUpdater.hasValue(str)) {
                defaultValue = str;
            } else {
                pendingLock.writeLock().lock();
                this.pendingKeys.put(key, Boolean.TRUE);
                pendingLock.writeLock().unlock();
            }
        }
        ConfigHelper.getConfig().getClass();
        // Turns %@ placeholders into %s for String.format, so "Hi %@" becomes "Hi %s". The default
        // must not be null unless a translation is found.
        return defaultValue.replaceAll("%@", "%s");
    }
}
