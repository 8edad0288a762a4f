package app.rx.single;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.SequentialDisposable;

import java.util.concurrent.TimeUnit;

// Delays the success value of the source by the given time on the scheduler;
// errors are delayed too only when delayError is set.
public final class SingleDelay<T> extends Single<T> {

    public final SingleSource<? extends T> source;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler scheduler;
    public final boolean delayError;

    /**
     * This constructor always sets delayError to false, so errors skip the delay but are still
     * delivered through the scheduler.
     */
    public SingleDelay(SingleJust source, long delay, TimeUnit unit, Scheduler scheduler) {
        this.source = source;         // the upstream Single source
        this.delay = delay;           // the delay duration
        this.unit = unit;             // delay time unit
        this.scheduler = scheduler;   // scheduler to delay on
        this.delayError = false;      // whether to delay errors too
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> downstream) {
        // holds the current upstream or scheduled-task disposable
        SequentialDisposable sd = new SequentialDisposable();

        // notify observer about subscription (allow them to dispose if needed)
        downstream.onSubscribe(sd);

        // intercepts the result from upstream and delays it
        DelayObserver observer = new DelayObserver(sd, downstream);

        // subscribe to the upstream Single
        source.subscribe(observer);
    }

    public final class DelayObserver implements SingleObserver<T> {

        // container to hold the subscription
        public final SequentialDisposable sd;

        // downstream observer to notify of result
        public final SingleObserver<? super T> downstream;

        public DelayObserver(SequentialDisposable sd, SingleObserver<? super T> observer) {
            this.sd = sd;
            this.downstream = observer;
        }

        @Override
        public final void onSubscribe(Disposable d) {
            DisposableHelper.replace(sd, d);
        }

        @Override
        public final void onSuccess(final T value) {
            // deliver the value after the delay
            DisposableHelper.replace(sd, scheduler.scheduleDirect(new OnSuccessTask(value), delay, unit));
        }

        @Override
        public final void onError (final Throwable e) {
            // delay the error only when delayError is set
            DisposableHelper.replace(sd, scheduler.scheduleDirect(new OnErrorTask(e), delayError ? delay : 0, unit));
        }

        public final class OnSuccessTask implements Runnable {
            public final T value;
            public OnSuccessTask(T value) {
                this.value = value;
            }
            @Override public final void run() {
                downstream.onSuccess(value);
            }
        }

        public final class OnErrorTask implements Runnable {
            public final Throwable error;
            public OnErrorTask(Throwable error) {
                this.error = error;
            }
            @Override public final void run() {
                downstream.onError(error);
            }
        }
    }
}
