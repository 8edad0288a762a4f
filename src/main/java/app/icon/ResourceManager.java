/*
 * Holds the single resource index, an event subject and the periodic fetch pipeline. The
 * constructor reads a serialized Index from the app files directory, re-verifies each stored file
 * and falls back to an empty Index on any failure; the fetch timer starts only for a saved index
 * whose essential resources are ready. Each timer tick runs fetchResources at PREFERRED priority
 * with retries: syncIndex loads the remote index, IndexFetchFunction turns it into a Download, and
 * downloadResources streams each request through a ResourceFetchTask. Events from all of these go
 * through the synchronized publishEvent.
 */
package app.icon;

import android.util.Log;

import app.config.ConfigurationManager;
import app.core.BaseApplication;
import app.event.TaskDispatcher;
import app.functions.IndexFetchFunction;
import app.mappers.StandardMapper;
import lanrevan.ConfigHelper;
import lanrevan.NetworkUtils;
import app.retry.RetryPredicate;
import app.tasks.ResourceCallable;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.LanrevanUtilsSignals;
import com.lanrevan.LanrevanUtils.Resources.model.Download;
import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.fuseable.FuseToFlowable;
import io.reactivex.internal.operators.flowable.FlowableSingleSingle;
import io.reactivex.internal.operators.flowable.FlowableRetryWhen;
import io.reactivex.internal.operators.observable.ObservableConcatMap;
import io.reactivex.internal.operators.observable.ObservableDoOnLifecycle;
import io.reactivex.internal.operators.observable.ObservableFilter;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDelay;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleObserveOn;
import io.reactivex.internal.operators.single.SingleTimeout;
import io.reactivex.internal.operators.single.SingleToFlowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.sentry.instrumentation.file.SentryFileInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.security.MessageDigest;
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
     * Created lazily by getInstance with double-checked locking on the class.
     */
    public static ResourceManager instance;

  public final Index index;
  /**
   * Temp-file name suffix; ResourceFetchTask reads and increments it while holding this manager's
   * lock.
   */
  public Integer tempCount = 0;
  /**
   * Subscribers receive only the Events published after they subscribe.
   */
  public final transient PublishSubject<Event> events;
  /**
   * The FetchCompletionObserver of the latest timer-started run, which uses this field to dispose
   * itself when the run ends.
   */
  public Disposable syncSubscription;
  public FetchTimerObserver fetchTimer;

  public ResourceManager() {
    Index loadedIndex;
    try {
      // BaseApplication.appContext must be set before the first getInstance call.
      File baseDir = BaseApplication.appContext.getFilesDir();
      baseDir = new File(baseDir, "LanrevanUtils/Resources");
      if (!baseDir.exists()) {
        baseDir.mkdirs();
      }
      File indexFile = new File(baseDir, "resources.index");
      FileInputStream fis = SentryFileInputStream.Factory.create(
              new FileInputStream(indexFile), indexFile);
      try {
        ObjectInputStream ois = new ObjectInputStream(fis);
        loadedIndex = (Index) ois.readObject();
        ois.close();
      } finally {
        fis.close();
      }
      // Only an index read from disk is marked saved here; the empty fallback keeps whatever value
      // Index gives it.
      loadedIndex.saved = true;
      // Re-check every stored file against its recorded hash and length
      for (Resource resource : loadedIndex.resources) {
        // A file whose recorded hash or length no longer matches is marked not ready and can be
        // fetched again.
        boolean readyState = resource.verifyFile(resource.computedHash, resource.length, resource.getFile());
        resource.setReady(readyState);
      }
    } catch (Exception e) {
      loadedIndex = new Index();
    }

    index = loadedIndex;
    events = PublishSubject.create();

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

  /**
   * The ready resource of that name and type on the local index, or null.
   */
  public final Resource getResource(String name, Resource.Type type) throws ResourceTypeCheckingException {
    return index.findByName(name, type, true);
  }

  /**
   * Synchronized because a Subject must not receive onNext calls from several threads at once, and
   * events are published from several streams.
   */
  public final synchronized void publishEvent(Event e) {
    events.onNext(e);
  }

    /**
     * Runs only with a saved index whose essential resources are all ready. A new timer is built
     * only if none exists or the last one is disposed.
     */
    public final void startFetchTimer() {
        if (!index.saved)
            return;

        if (!index.allEssentialReady())
            return;

        FetchTimerObserver lastTimer = fetchTimer;
        // A live timer is kept, so repeated calls never start a second one.
        if (lastTimer == null || lastTimer.isDisposed()) {

            // The values 10 and 30 are passed alongside the keys, and both results are used as
            // seconds below.
            int initialInterval = ConfigurationManager.getInstance().getInteger(10, "LanrevanUtils.Resources.Fetch.InitialInterval");
            int timerInterval = ConfigurationManager.getInstance().getInteger(30, "LanrevanUtils.Resources.Fetch.Interval");

            Log.i("NZ.Resources", "Fetch initial interval is: " + initialInterval + ", timer interval set to --> " + timerInterval);

            // Wait for the initial delay, then sync on every interval tick
            Single<Long> startValue = Single.just(0L);
            long initialDelay = initialInterval;
            TimeUnit unit = TimeUnit.SECONDS;
            Scheduler scheduler = Schedulers.computation();
            if (unit == null) {
                throw new NullPointerException("unit is null");
            }
            if (scheduler == null) {
                throw new NullPointerException("scheduler is null");
            }
            // Emits 0 once after the initial delay on the computation scheduler.
            Observable<Long> startTimer = new SingleDelay<>(startValue, initialDelay, unit, scheduler, false).toObservable();

            Observable<Long> interval = Observable.interval(timerInterval, unit);
            IndexSyncFunction indexSyncFunction = new IndexSyncFunction(this);
            // concatWith subscribes to the interval only after the delayed start value, and only
            // ticks that pass IndexSyncFunction reach the observer. Example with 10 and 30: ticks
            // come about 10, 40 and 70 seconds after the call, the first one unfiltered.
            Observable<Long> timer = startTimer.concatWith(new ObservableFilter<>(interval, indexSyncFunction))
                    .subscribeOn(scheduler);

            FetchTimerObserver timerObserver = new FetchTimerObserver(this);

            timer.subscribe(timerObserver);
            fetchTimer = timerObserver;
      }

  }

    public final ObservableDoOnLifecycle fetchResources(Resource.Priority priority) {
        // Published once per call while the pipeline is built; the subscribe event below repeats
        // for each subscription, such as one made by a retry.
        publishEvent(new Event("Fetch started with prio = " + priority.toString()));

        Observable<Object> progressStart = Observable.just(new LanrevanUtilsModuleProgress("Fetching index for", "Resources"));
        SingleTimeout indexSync = syncIndex();
        IndexFetchFunction indexFetch = new IndexFetchFunction(this, priority);
        // A progress item is emitted first; then the index sync, with its 5 second timeout, is
        // turned into a Download by IndexFetchFunction, and each Download is fetched with this
        // call's priority.
        ObservableConcatMap fetchRes = (ObservableConcatMap) progressStart.concatWith(new SingleFlatMap<>(indexSync, indexFetch)
                .toObservable()
                .flatMap(
                        download -> downloadResources((Download) download, priority)
                )
        );

        TaskRunnable fetchSubscriber = new TaskRunnable(this, 0);
        Consumer<Disposable> fetchedFunction = Functions.emptyConsumer();
        Action disposeFailedSubscriptionAction = Functions.EMPTY_ACTION;
        // TaskRunnable(this, 0) runs when the subscriber disposes the stream; the subscribe hook
        // does nothing.
        ObservableDoOnLifecycle sub = new ObservableDoOnLifecycle<>(fetchRes, fetchedFunction, fetchSubscriber);

        Consumer<Disposable> onSubscribe = d -> publishEvent(new Event("Fetch subscribed with prio = " + priority.toString()));
        return new ObservableDoOnLifecycle<>(sub, onSubscribe, disposeFailedSubscriptionAction);
    }

    /**
     * Hands every resource of the download to a ResourceFetchTask. The stream emits the download
     * progress and completes once every resource up to the priority is ready.
     */
    public final Observable<Object> downloadResources(Download download, Resource.Priority priority) {
        return Observable.create(emitter -> {
            DownloadState state = new DownloadState();
            state.resource = download;
            // Each subscription builds fresh progress state and a new MD5 digest, so a
            // resubscription starts from zero counts; a NoSuchAlgorithmException from getInstance
            // becomes an error on the stream.
            ResourceFetchTask task = new ResourceFetchTask(this, emitter, MessageDigest.getInstance("MD5"), state, priority);
            // Disposing the emitter disposes the task and ends its request stream;
            // ResourceFetchTask disposes the emitter itself on success.
            emitter.setDisposable(task);
            // TaskDispatcher(8, download) must emit DownloadRequest items, because the task casts
            // each one.
            Observable.create(new TaskDispatcher(8, download)).subscribe(task);
        });
    }

    /**
     * Fetches one resource through ResourceCallable, retrying the whole call under RetryPredicate,
     * and passes the result to TaskDispatcher(9, type).
     */
    public final SingleFlatMap fetchResource(Resource.Type type, Resource resource) {
        ArrayList<Resource> resources = new ArrayList<>();
        resources.add(resource);

        ResourceCallable fetchWorker = new ResourceCallable(this, resources, resource);
        SingleCreate fetchSingleSource = new SingleCreate<>(fetchWorker);
        RetryPredicate notificationHandler = new RetryPredicate();
        Flowable then;
        // The same choice Single.toFlowable makes: a fused flowable when the source offers one,
        // else a wrapper.
        if ((Object) fetchSingleSource instanceof FuseToFlowable) {
            then = ((FuseToFlowable) (Object) fetchSingleSource).fuseToFlowable();
        } else {
            then = new SingleToFlowable<>(fetchSingleSource);
        }
        FlowableRetryWhen retried = new FlowableRetryWhen<>(then, notificationHandler);
        // Back to a Single with no default item: an empty run errors with NoSuchElementException
        // and more than one item with IllegalArgumentException.
        FlowableSingleSingle death = new FlowableSingleSingle<>(retried, null);
        SingleFlatMap singleResourceSingleFlatMap = new SingleFlatMap(death,
                new TaskDispatcher(9, type)
        );
        return singleResourceSingleFlatMap;
    }

    public final SingleTimeout syncIndex() {
        publishEvent(new Event("Index syncing started"));

        int signalStatus = LanrevanUtilsSignals.DEFAULT_FLAGS;
        Object[] args = new Object[1];
        ConfigHelper.getConfig();
        args[0] = "com.example.android";
        // Builds the path "resources/com.example.android".
        SingleObserveOn request = NetworkUtils.getRequest(String.format(Locale.US, "resources/%s", args));
        StandardMapper mapper = new StandardMapper();
        SingleMap distinct = new SingleMap<>(request, mapper);
        IndexSyncFunction indexSyncFunction = new IndexSyncFunction(this);
        // The 5000 ms timeout covers the request and both mappings; expiry errors the Single with
        // TimeoutException.
        SingleTimeout indexSingle = (SingleTimeout) new SingleMap<>(distinct, indexSyncFunction)
                .timeout(5000L, TimeUnit.MILLISECONDS);
        return indexSingle;
    }

    /**
     * On every timer tick starts a fetch of preferred resources with retries.
     */
    public static final class FetchTimerObserver extends io.reactivex.observers.DisposableObserver<Object> {
        public final ResourceManager manager;

        FetchTimerObserver(ResourceManager manager) {
            this.manager = manager;
        }

        @Override
        public final void onNext(Object o) {
            // Each tick fetches every resource up to PREFERRED priority.
            Resource.Priority priority = Resource.Priority.PREFERRED;
            ResourceManager manager = this.manager;
            // BUFFER keeps every progress item until the subscriber takes it.
            Flowable fetch = manager.fetchResources(priority).subscribeOn(Schedulers.io()).toFlowable(BackpressureStrategy.BUFFER);
            RetryPredicate retryHandler = new RetryPredicate();
            Flowable retried = new FlowableRetryWhen<>(fetch, retryHandler);
            FetchCompletionObserver completion = new FetchCompletionObserver(this);
            retried.subscribe(completion);
            // Stored after subscribing so FetchCompletionObserver can dispose this run when it
            // ends.
            manager.syncSubscription = completion;
        }

        @Override
        public final void onComplete() {}

        @Override
        public final void onError(Throwable e) {}
    }

    /**
     * Counters for one downloadResources run, shared by its ResourceFetchTask and each
     * ResourceDownloadStream; bytesDownloaded adds up over all requests, while bytesWritten
     * restarts at 0 for each.
     */
    public final class DownloadState {
        public Download resource;
        public Integer bytesDownloaded = 0;
        public Integer bytesWritten = 0;

    }
}
