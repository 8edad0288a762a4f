/*
 * Each subscriber receives a no-op disposable and then the stored value synchronously on the
 * subscribing thread, so one instance can be subscribed any number of times.
 */
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;

import io.reactivex.internal.disposables.EmptyDisposable;

// Emits a single fixed value immediately on subscription.
public final class SingleJust<T> extends Single<T> {

    public final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess(value);
    }
}
