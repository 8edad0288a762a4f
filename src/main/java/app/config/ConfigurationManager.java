package app.config;

import android.util.Log;

import app.core.AppInitializer;
import app.core.BaseApplication;
import app.event.TaskDispatcher;

import util.LocaleUpdater;

import styling.ViewStyler;

import com.lanrevan.LanrevanUtils.Configuration.model.Conf;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.subjects.PublishSubject;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import lanrevan.ConfigHelper;
import lanrevan.NetworkUtils;
import lanrevan.JsonUtils;
import lanrevan.SetupConfig;

import org.json.JSONObject;

/**
 * Holds the Conf read from disk, queues config keys that had no stored value so they can be sent
 * in a dump, and runs the periodic fetch and dump timers. getInstance() returns the shared
 * instance.
 */
public final class ConfigurationManager
{
    /**
     * Maps key to string value waiting to be dumped. Guarded by lock. Entries leave only when
     * ConfigDumpObserver reports a successful dump.
     */
    public final HashMap<String, String> pendingValues = new HashMap<>();
    public Disposable fetchTask;
    public Disposable dumpTask;
    public Disposable fetchTimer;
    public Disposable dumpTimer;
    /**
     * Guards pendingValues only. The dump snapshot takes the read lock; putValue and the removal
     * after a dump take the write lock.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static ConfigurationManager instance = null;
    /**
     * Emitting a value restarts the fetch and dump timers.
     */
    public final PublishSubject<Boolean> resetSignal = PublishSubject.create();

    public final Conf config;

    /**
     * The second null check inside the class lock keeps two threads that both saw null from each
     * building an instance.
     */
    public static ConfigurationManager getInstance()
    {
        if (instance == null)
        {
            synchronized(ConfigurationManager.class)
            {
                if (instance == null)
                {
                    instance = new ConfigurationManager();
                }
            }
        }
        return instance;
    }

    public final void startDumpTimer()
    {
        // getBoolean returns true when the key has no stored value, so dumping runs unless the
        // config stores "false".
        if (!getBoolean("LanrevanUtils.Configurations.Dump.Enabled"))
            return;

        if (dumpTimer == null || dumpTimer.isDisposed())
        {
            // The interval is in seconds. It is 30 when the key is empty or does not parse.
            final int timerInterval = getInteger(30, "LanrevanUtils.Configurations.Dump.Interval");
            Log.i("NZ.Configurations", "Dump timer interval set to --> " + timerInterval);
            // A tick passes while no dump request is running and the app is in the foreground.
            new ObservableFilter<Long>(Observable.interval(timerInterval, TimeUnit.SECONDS),
                    tick -> (dumpTask == null || dumpTask.isDisposed()) && AppInitializer.instance.isActive())
                    .subscribeOn(Schedulers.computation())
                    .subscribe(new Observer<Long>()
                    {
                        @Override
                        public void onComplete()
                        {
                        }

                        @Override
                        public void onSubscribe(Disposable d)
                        {
                            dumpTimer = d;
                        }

                        @Override
                        public final void onError(Throwable t)
                        {
                        }

                        @Override
                        public final void onNext(Long value)
                        {
                            // Copy under the read lock so the request is built from a snapshot.
                            // Values put after the copy stay pending for a later tick.
                            final HashMap<String, String> pendingDumpValues = new HashMap<>();
                            lock.readLock().lock();
                            if (pendingValues.size() > 0)
                                pendingDumpValues.putAll(pendingValues);
                            lock.readLock().unlock();
                            if (pendingDumpValues.size() > 0)
                            {
                                Single res;
                                try
                                {
                                    final JSONObject data = new JSONObject();
                                    final JSONObject values = new JSONObject();
                                    try
                                    {
                                        for (Map.Entry<String, String > entry : pendingDumpValues.entrySet())
                                        {
                                            values.put(entry.getKey(), entry.getValue());
                                        }
                                    } catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    // Payload shape is {"values": {key: value, ...}}.
                                    data.put("values", values);
                                    res = LanrevanUtilsSignals.dumpConfiguration(data);
                                }
                                catch (Exception ex)
                                {
                                    // An exception while building the request is turned into a
                                    // result through Single.error, so the observer below is still
                                    // attached.
                                    res = Single.error(ex);
                                }
                                // The observer gets the snapshot, so on success it removes only
                                // the keys that were sent.
                                final ConfigDumpObserver observer = new ConfigDumpObserver(ConfigurationManager.this, pendingDumpValues);
                                dumpTask = observer;
                                res.subscribe(observer);
                            }
                        }
                    });
        }
    }

    public final void startFetchTimer()
    {
        // loaded is set after the stored Conf deserializes or a fetched one is written. With a
        // fresh Conf, no fetch timer starts.
        if (!config.loaded)
            return;

        // A timer is started only when none is stored or it is disposed. This keeps repeated
        // calls from stacking timers.
        if (fetchTimer == null || fetchTimer.isDisposed())
        {
            // Both values are in seconds, with defaults of 10 and 30.
            final int initialInterval = ConfigHelper.getOverride(10, "LanrevanUtils.Configurations.Fetch.InitialInterval");
            final int timerInterval = ConfigHelper.getOverride(30,"LanrevanUtils.Configurations.Fetch.Interval");
            Log.i("NZ.Configurations", "Fetch initial interval is: "+initialInterval+", timer interval set to --> " + timerInterval);


            final DisposableObserver<Long> timer = new DisposableObserver<Long>()
            {
                @Override
                public void onComplete()
                {
                }

                @Override
                public void onError(Throwable t)
                {
                }

                @Override
                public void onNext(Long value)
                {
                    // Each tick starts a new fetch and overwrites fetchTask with its observer.
                    final Observable fetch = createFetchObservable();
                    final ConfigFetchObserver observer = new ConfigFetchObserver(ConfigurationManager.this);
                    fetch.subscribe(observer);
                    fetchTask = observer;
                }
            };
            Observable.just(0L)
                    .delay(initialInterval, TimeUnit.SECONDS)
                    .concatWith(new ObservableFilter<Long>(Observable.interval(timerInterval, TimeUnit.SECONDS), new TaskDispatcher(6, this))
                            .subscribeOn(Schedulers.computation()))
                    .subscribe(timer);
            // Kept so a resetSignal emission can stop this timer.
            fetchTimer = timer;
        }
    }

    /**
     * Used to pend a value to be dumped.
     * @param key key of the value to pend.
     * @param value value of key to pend.
     */
    public final void putValue(String key, String value)
    {
        lock.writeLock().lock();
        pendingValues.put(key, value);
        lock.writeLock().unlock();
    }

    /**
     * Subscribes to resetSignal, then loads the saved Conf. Any failure to open or deserialize the
     * file falls back to a new Conf.
     */
    public ConfigurationManager()
    {
        resetSignal.subscribe(new DisposableObserver<Boolean>()
        {
            @Override
            public void onComplete()
            {
            }

            @Override
            public void onError(Throwable t)
            {
            }

            @Override
            public void onNext(Boolean value)
            {
                // Stop the running timers and clear the fields so both start methods build new
                // timers with the current intervals.
                if (fetchTimer != null && !fetchTimer.isDisposed()) fetchTimer.dispose();
                if (dumpTimer != null && !dumpTimer.isDisposed()) dumpTimer.dispose();
                fetchTimer = null;
                dumpTimer = null;
                startFetchTimer();
                startDumpTimer();
            }
        });

        Conf loadedConfig = null;
        try
        {
            File configFile = Conf.getConfFile();
            FileInputStream fileStream = new FileInputStream(configFile);
            FileInputStream outer = SentryFileInputStream.Factory.create(fileStream, configFile);
            try {
                ObjectInputStream store = new ObjectInputStream(outer);
                loadedConfig = (Conf) store.readObject();
                store.close();
            } finally {
                outer.close();
            }
            loadedConfig.loaded = true;
        }
        catch (Exception ex)
        {
            // loaded is not set on this path, so startFetchTimer returns early.
            loadedConfig = new Conf();
        }
        this.config = loadedConfig;
        // The timers start on the main thread one second (1000 ms) after construction.
        BaseApplication.mainHandler.postDelayed(() -> { startFetchTimer(); startDumpTimer(); }, 1000L);
    }


    /**
     * Emits a "Fetching" progress item first, then the request. The path is formatted with
     * Locale.US.
     */
    public final ObservableSubscribeOn createFetchObservable()
    {
        final Observable<Object> progress = Observable.just(new LanrevanUtilsModuleProgress("Fetching", "Configurations"));
        SetupConfig.getInstance().getConfig();
        return (ObservableSubscribeOn) progress
                .concatWith(NetworkUtils.getRequest(String.format(Locale.US, "configuration/%s", "com.example.app"))
                        .flatMapCompletable(json -> applyFetched((JSONObject) json))
                        .toObservable())
                        .subscribeOn(Schedulers.io());
    }

    /**
     * Applies a fetched {"checksum", "values"} response. The last applied checksum is kept in
     * config.name, so an unchanged checksum skips the parse and the file write. A missing key
     * completes with the JSONException.
     */
    public final Completable applyFetched(JSONObject response)
    {
        try
        {
            final String newCheckSum = response.getString("checksum");
            if (newCheckSum.equals(config.name))
            {
                Log.i("NZ.Configurations", "no need to sync");
                return Completable.complete();
            }
            final HashMap<String, String> newValues = JsonUtils.jsonToMap(response.getJSONObject("values"));
            // Readers holding the read lock see either the whole old map or the whole new one.
            config.lock.writeLock().lock();
            config.values = newValues;
            config.lock.writeLock().unlock();
            // The values and checksum change before the write. When persisting fails the values
            // stay updated but the old checksum comes back, so the next fetch syncs again.
            String oldCheckSum = config.name;
            config.name = newCheckSum;
            if (!config.save()) {
                config.name = oldCheckSum;
                return Completable.error(new Exception("sync failed!"));
            }
            config.loaded = true;
            // Listeners are told about the change only once it has been persisted.
            resetSignal.onNext(true);
            return Completable.complete();
        }
        catch (Exception e)
        {
            return Completable.error(e);
        }
    }

    /**
     * Accepts only the exact strings "true" and "false". Any other value is logged and true is
     * returned. A missing or empty value returns true and queues "true" for the dump.
     */
    public final boolean getBoolean(String key)
    {
        boolean def = true;
        if (this.config != null)
        {
            ConfigHelper.getConfig();
            final String strVal = config.getValue(key);

            if (LocaleUpdater.isNotEmpty(strVal))
            {
                try
                {
                    if (!strVal.equals("true"))
                    {
                        if (!strVal.equals("false"))
                            throw new Exception("cannot parse: ".concat(strVal));
                        def = false;
                    }
                }
                catch (Exception ex)
                {
                    ViewStyler.logError("Configuration.bool", "Cannot parse value: " + strVal);
                }
            }
            else
            {
                putValue(key, "true");
            }
        }
        else
        {
            putValue(key, "true");
        }
        return def;
    }

    /**
     * Returns defaultI when the value is missing or does not parse. A missing value queues
     * defaultI as a decimal string, e.g. default 30 queues "30". A value that does not parse is
     * only logged.
     */
    public final Integer getInteger(Integer defaultI, String key)
    {
        Integer def = defaultI;
        if (this.config != null)
        {
            ConfigHelper.getConfig();
            final String strVal = config.getValue(key);

            if (LocaleUpdater.isNotEmpty(strVal))
            {
                try
                {
                    def = Integer.parseInt(strVal);
                }
                catch (Exception ex)
                {
                    ViewStyler.logError("Configuration.integer", "Cannot parse value: " + strVal);
                }
            }
            else
            {
                putValue(key, String.format(Locale.US, "%d", defaultI));
            }
        }
        else
        {
            putValue(key, String.format(Locale.US, "%d", defaultI));
        }
        return def;
    }
}
