/*
 * Base for an RxJava observer that sits between an upstream source and a downstream observer, and
 * is itself the queue handed downstream. onSubscribe stores the upstream disposable, keeps it as
 * the queue when it is an IndexedQueue, then passes itself downstream. dispose, isDisposed,
 * isEmpty and clear forward to those upstream objects. The done flag lets only the first terminal
 * event reach downstream.
 */
package app.rx.operators;

import io.reactivex.Observer;

import io.reactivex.internal.disposables.DisposableHelper;

import app.queue.IndexedQueue;
import app.queue.IndexedSequence;

import io.reactivex.disposables.Disposable;

import io.reactivex.plugins.RxJavaPlugins;

public abstract class FuseableDownstreamObserver<T, R> implements Observer<T>, IndexedQueue<R> {
    public final Observer<? super R> downstream;

    public Disposable upstream;

    public IndexedQueue<T> queue;
    public boolean done;
    public int sourceMode;

    public FuseableDownstreamObserver(Observer<? super R> actual) { this.downstream = actual; }

    @Override
    public final void onSubscribe(Disposable d) {
        // validate returns false when d is null or an upstream is already set, and the rest of the
        // subscription is then skipped.
        if (DisposableHelper.validate(this.upstream, d)) {
            this.upstream = d;
            if (d instanceof IndexedQueue) {
                this.queue = (IndexedQueue<T>)d;
            }
            this.downstream.onSubscribe(this);
        }
    }

    @Override public final void onComplete() {
        if (this.done) return;
        done = true;
        downstream.onComplete();
    }

    @Override public final void onError(Throwable t) {
        if (this.done) {
            // An error arriving after termination goes to the global RxJavaPlugins handler instead
            // of downstream.
            RxJavaPlugins.onError(t);
            return;
        }
        done = true;
        downstream.onError(t);
    }

    @Override public final void dispose() { upstream.dispose(); }

    @Override public final boolean isDisposed() { return upstream.isDisposed(); }

    @Override public final boolean isEmpty() { return queue.isEmpty(); }

    @Override public final boolean offer(R r) {
        // Items are only pulled from the upstream queue; nothing may be pushed into this one.
        throw new UnsupportedOperationException("Should not be called!");
    }

    public final void clear() { queue.clear(); }

    public final int requestFusion(int mode) {
        IndexedSequence qd = this.queue;
        // Returns 0, meaning no fusion, when upstream gave no queue or mode has bit 4 set.
        // Otherwise it passes mode to the queue's getItem and stores any nonzero answer in
        // sourceMode.
        if (qd != null && (mode & 4) == 0) {
            int m = qd.getItem(mode);
            if (m != 0) {
                sourceMode = m;
            }
            return m;
        }
        return 0;
    }
}
