package app.config;

import android.util.Log;

import androidx.fragment.app.t0_2;

import common.LocaleUpdater;

import ui.ViewStyler;

import com.lanrevan.LanrevanUtils.Configuration.model.Conf;
import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;

import hj.g_2;
import hj.k_2;
import hj.m_2;

import io.reactivex.internal.operators.observable.ObservableSubscribeOn;
import io.reactivex.subjects.PublishSubject;
import io.sentry.instrumentation.file.d_2;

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
import lanrevan.LanrevanConfig;

import app.dispatch3.j0_2;
import app.dispatch3.x_2;

import org.json.JSONObject;

import rj.h_2;

import threading.MainThread;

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
    public jj.b_2 fetchTask;
    public jj.b_2 dumpTask;
    public jj.b_2 fetchTimer;
    public jj.b_2 dumpTimer;
    /**
     * Guards pendingValues only. The dump snapshot takes the read lock; putValue and the removal
     * after a dump take the write lock.
     */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    public static ConfigurationManager instance = null;
    /**
     * Emitting a value restarts the fetch and dump timers.
     */
    public final PublishSubject<Boolean> resetSignal = new PublishSubject<>();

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

        if (dumpTimer == null || dumpTimer.b())
        {
            // The interval is in seconds. It is 30 when the key is empty or does not parse.
            final int timerInterval = getInteger(30, "LanrevanUtils.Configurations.Dump.Interval");
            Log.i("NZ.Configurations", "Dump timer interval set to --> " + timerInterval);
            new h_2<>(g_2.j(timerInterval, TimeUnit.SECONDS), new t0_2(8, this))
                    .n(zj.a_2.a)
                    .b(new k_2<Long>()
                    {
                        @Override
                        public void a()
                        {
                        }

                        @Override
                        public void c(jj.b_2 d)
                        {
                            dumpTimer = d;
                        }

                        @Override
                        public final void onError(Throwable t)
                        {
                        }

                        @Override
                        public final void d(Long value)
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
                                m_2 res;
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
                                    // result through m_2.d, so the observer below is still
                                    // attached.
                                    res = m_2.d(ex);
                                }
                                // The observer gets the snapshot, so on success it removes only
                                // the keys that were sent.
                                final ConfigDumpObserver observer = new ConfigDumpObserver(ConfigurationManager.this, pendingDumpValues);
                                res.b(observer);
                                dumpTask = observer;
                            }
                        }
                    });
        }
    }

    public final void startFetchTimer()
    {
        // loaded is set only in the constructor, after the stored Conf deserializes. With a fresh
        // Conf, no fetch timer starts.
        if (!config.loaded)
            return;

        // A timer is started only when none is stored or its b() is true. This keeps repeated
        // calls from stacking timers.
        if (fetchTimer == null || fetchTimer.b())
        {
            // Both values are in seconds, with defaults of 10 and 30.
            final int initialInterval = ConfigHelper.getOverride(10, "LanrevanUtils.Configurations.Fetch.InitialInterval");
            final int timerInterval = ConfigHelper.getOverride(30,"LanrevanUtils.Configurations.Fetch.Interval");
            Log.i("NZ.Configurations", "Fetch initial interval is: "+initialInterval+", timer interval set to --> " + timerInterval);


            final wj.b_2<Long> timer = new wj.b_2<Long>()
            {
                @Override
                public void a()
                {
                }

                @Override
                public void onError(Throwable t)
                {
                }

                @Override
                public void d(Long value)
                {
                    // Each tick starts a new fetch and overwrites fetchTask with its observer.
                    final g_2 fetch = createFetchObservable();
                    final ConfigFetchObserver observer = new ConfigFetchObserver(ConfigurationManager.this);
                    fetch.b(observer);
                    fetchTask = observer;
                }
            };
            g_2.k((long)0)
                    .h(initialInterval, TimeUnit.SECONDS)
                    .g(new h_2<>(g_2.j(timerInterval, TimeUnit.SECONDS), new q5.d_2(6, this))
                            .n(zj.a_2.a))
                    .b(timer);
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
        resetSignal.b(new wj.b_2<Boolean>()
        {
            @Override
            public void a()
            {
            }

            @Override
            public void onError(Throwable t)
            {
            }

            @Override
            public void d(Boolean value)
            {
                // Stop the running timers and clear the fields so both start methods build new
                // timers with the current intervals.
                if (fetchTimer != null && !fetchTimer.b()) fetchTimer.f();
                if (dumpTimer != null && !dumpTimer.b()) dumpTimer.f();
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
            d_2 outer = d_2.a_2.a(fileStream, configFile);
            ObjectInputStream store = new ObjectInputStream(outer);
            loadedConfig = (Conf) store.readObject();
            store.close();
            outer.close();
            loadedConfig.loaded = true;
        }
        catch (Exception ex)
        {
            // loaded is not set on this path, so startFetchTimer returns early.
            loadedConfig = new Conf();
        }
        this.config = loadedConfig;
        final x_2 task = new x_2(12, this);
        // The task runs on the main thread one second (1000 ms) after construction.
        MainThread.handler.postDelayed(task, 1000L);
    }


    /**
     * Emits a "Fetching" progress item first, then the request. The path is formatted with
     * Locale.US.
     */
    public final ObservableSubscribeOn createFetchObservable()
    {
        final g_2 progress = g_2.k(new LanrevanUtilsModuleProgress("Fetching", "Configurations"));
        LanrevanConfig.getInstance().getConfig();
        return progress
                .g(NetworkUtils.getRequest(String.format(Locale.US, "configuration/%s", "com.example.app"))
                        .i()
                        .i(new j0_2(10, this)))
                        .n(zj.a_2.b);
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
