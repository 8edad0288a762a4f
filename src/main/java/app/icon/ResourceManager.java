package app.icon;

import android.util.Log;

import androidx.fragment.app.t0_2;

import app.config.ConfigurationManager;
import app.core.MainApplication;
import app.event.TaskDispatcher;
import app.functions.IndexFetchFunction;
import app.mappers.StandardMapper;
import lanrevan.NetworkUtils;
import app.network.ProjectConfig;
import app.retry.RetryPredicate;
import app.tasks.ResourceCallable;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.Resources.model.Download;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.BackpressureStrategy;
import io.reactivex.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleTimeout;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.subjects.PublishSubject;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * <p>
 * Manager for Resources
 * <p>
 * Loads the saved resource index and periodically fetches resources
 * <p>
 */
public final class ResourceManager {

    /**
     * Set only by getInstance, which checks again under the class lock so threads racing on first
     * use build one manager.
     */
    public static ResourceManager instance;

  public final Index index;
  /**
   * Suffix counter for temp download files, changed only while holding this manager's lock.
   */
  public Integer tempCount = 0;
  public final transient PublishSubject<Event> events;
  public jj.b_2 syncSubscription;
  public FetchTimerObserver fetchTimer;

  /**
   * Any failure while loading or verifying, such as a missing file, an unreadable stream or a
   * wrong class, replaces the whole index with a new Index.
   */
  public ResourceManager() {
    Index loadedIndex;
    try {
      File baseDir = MainApplication.context.getFilesDir();
      baseDir = new File(baseDir, "LanrevanUtils/Resources");
      if (!baseDir.exists()) {
        baseDir.mkdirs();
      }
      File indexFile = new File(baseDir, "resources.index");
      io.sentry.instrumentation.file.d_2 fis = io.sentry.instrumentation.file.d_2.a_2.a(
              new FileInputStream(indexFile), indexFile);
      ObjectInputStream ois = new ObjectInputStream(fis);
      loadedIndex = (Index) ois.readObject();
      ois.close();
      fis.close();
      // Marks that the index came from disk; startFetchTimer does nothing unless this is set.
      loadedIndex.saved = true;
      // Re-check every stored file against its recorded hash and length
      for (Resource resource : loadedIndex.resources) {
        // Ready flags are recomputed from the files, not taken from the stored object, so a file
        // changed or deleted since saving counts as not ready.
        boolean readyState = resource.verifyFile(resource.computedHash, resource.length, resource.getFile());
        resource.setReady(readyState);
      }
    } catch (Exception e) {
      loadedIndex = new Index();
    }

    index = loadedIndex;
    events = new PublishSubject<>();

    // The timer starts here only for an index loaded from disk.
    if (index.saved) {
      startFetchTimer();
    }
  }

  public static ResourceManager getInstance() {
    if (instance == null) {
      synchronized (ResourceManager.class) {
        if (instance == null)
          instance = new ResourceManager();
      }
    }
    return instance;
  }

  public final synchronized void publishEvent(Event e) {
    events.d(e);
  }

    /**
     * Runs only with a saved index whose essential resources are all ready. A new timer is built
     * only if none exists or the last one reports b() true.
     */
    public final void startFetchTimer() {
        if (!index.saved)
            return;

        if (!index.allEssentialReady())
            return;

        FetchTimerObserver lastTimer = fetchTimer;
        if (lastTimer == null || lastTimer.b()) {

            // Both values are seconds. The defaults give a first sync after about 10 s and one
            // every 30 s after that.
            int initialInterval = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Resources.Fetch.InitialInterval");
            int timerInterval = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Resources.Fetch.Interval");

            Log.i("NZ.Resources", "Fetch initial interval is: " + initialInterval + ", timer interval set to --> " + timerInterval);

            // Wait for the initial delay, then sync on every interval tick
            sj.d_2 startValue = hj.m_2.e(0L);
            long initialDelay = initialInterval;
            TimeUnit unit = TimeUnit.SECONDS;
            hj.l_2 scheduler = zj.a_2.a;
            if (unit == null) {
                throw new NullPointerException("unit is null");
            }
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            hj.g_2 startTimer = new sj.a_2<>(startValue, initialDelay, unit, scheduler).i();

            ObservableInterval interval = hj.g_2.j(timerInterval, unit);
            IndexSyncFunction indexSyncFunction = new IndexSyncFunction(this);
            hj.g_2 timer = startTimer.g(new rj.h_2<>(interval, indexSyncFunction))
                    .n(scheduler);

            FetchTimerObserver timerObserver = new FetchTimerObserver(this);

            timer.b(timerObserver);
            // Kept so a later call can tell whether a timer is still running.
            fetchTimer = timerObserver;
      }

  }

    public final rj.c_2 fetchResources(Resource.Priority priority) {
        // The start event is published before anything is subscribed.
        publishEvent(new Event("Fetch started with prio = " + priority.toString()));

        hj.g_2 progressStart = hj.g_2.k(new LanrevanUtilsModuleProgress("Fetching index for", "Resources"));
        SingleTimeout indexSync = syncIndex();
        IndexFetchFunction indexFetch = new IndexFetchFunction(this, 3, priority);
        ObservableConcatMap fetchRes = progressStart.g(new SingleFlatMap<>(indexSync, indexFetch)
                .i()
                .i(
                        new androidx.fragment.app.f(this, 3, priority)
                )
        );

        TaskRunnable fetchSubscriber = new TaskRunnable(this, 0);
        mj.a_2.c_2 fetchedFunction = mj.a_2.d;
        mj.a_2.b_2 disposeFailedSubscriptionAction = mj.a_2.c;
        rj.c_2 sub = new rj.c_2<>(fetchRes, fetchedFunction, fetchSubscriber);

        t0_2 onError = new t0_2(1, this);
        return new rj.c_2<>(sub, onError, disposeFailedSubscriptionAction);
    }

    public final SingleFlatMap fetchResource(Resource.Type type, Resource resource) {
        ArrayList<Resource> resources = new ArrayList<>();
        // A single-item list, so the worker handles only this resource.
        resources.add(resource);

        ResourceCallable fetchWorker = new ResourceCallable(this, resources, resource, 6);
        SingleCreate fetchSingleSource = new SingleCreate<>(fetchWorker);
        RetryPredicate notificationHandler = new RetryPredicate();
        hj.e_2 then;
        if ((Object) fetchSingleSource instanceof nj.b_2) {
            then = ((nj.b_2) (Object) fetchSingleSource).c();
        } else {
            then = new SingleToFlowable<>(fetchSingleSource);
        }
        // Failed attempts are retried as RetryPredicate decides.
        FlowableRetryWhen retried = new FlowableRetryWhen<>(then, notificationHandler);
        qj.e_2 death = new qj.e_2<>(retried);
        SingleFlatMap singleResourceSingleFlatMap = new SingleFlatMap<>(death,
                new TaskDispatcher(9, type)
        );
        return singleResourceSingleFlatMap;
    }

    public final SingleTimeout syncIndex() {
        publishEvent(new Event("Index syncing started"));

        int signalStatus = LanrevanUtilsSignals.status;
        Object[] args = new Object[1];
        ProjectConfig.getConfig().getProjectInfo();
        args[0] = "com.example.android";
        // Builds the path "resources/com.example.android".
        SingleObserveOn request = NetworkUtils.getRequest(String.format(Locale.US, "resources/%s", args));
        StandardMapper mapper = new StandardMapper(6);
        io.reactivex.internal.operators.single.a_2 distinct = new io.reactivex.internal.operators.single.a_2<>(request, mapper);
        IndexSyncFunction indexSyncFunction = new IndexSyncFunction(this);
        SingleTimeout indexSingle = new io.reactivex.internal.operators.single.a_2<>(distinct, indexSyncFunction)
                .h(5000L, TimeUnit.MILLISECONDS);
        return indexSingle;
    }

    /**
     * On every timer tick starts a fetch of preferred resources with retries.
     */
    public static final class FetchTimerObserver extends wj.b_2 {
        public final ResourceManager manager;

        FetchTimerObserver(ResourceManager manager) {
            this.manager = manager;
        }

        /**
         * Each tick starts a new PREFERRED fetch. BUFFER keeps every progress item, and
         * syncSubscription is replaced by the newest fetch.
         */
        @Override
        public final void d(Object o) {
            Resource.Priority priority = Resource.Priority.PREFERRED;
            ResourceManager manager = this.manager;
            hj.e_2 fetch = manager.fetchResources(priority).n(zj.a_2.b).o(BackpressureStrategy.BUFFER);
            RetryPredicate retryHandler = new RetryPredicate(0);
            hj.e_2 retried = new FlowableRetryWhen<>(fetch, retryHandler);
            FetchCompletionObserver completion = new FetchCompletionObserver(this);
            retried.b(completion);
            manager.syncSubscription = completion;
        }

        @Override
        public final void a() {}

        @Override
        public final void onError(Throwable e) {}
    }

    /**
     * Counters shared by one ResourceFetchTask and its download streams. They are boxed Integers,
     * so each update allocates a new value.
     */
    public final class DownloadState {
        public Download resource;
        public Integer bytesDownloaded = 0;
        public Integer bytesWritten = 0;

    }
}
