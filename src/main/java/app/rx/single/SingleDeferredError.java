/*
 * Single that calls the supplier anew for every subscriber and fails that subscriber with the
 * returned Throwable, after handing it an empty disposable. If the supplier throws, or returns
 * null (which requireNonNull turns into a NullPointerException), that failure is delivered as the
 * error instead; fatal errors are rethrown by throwIfFatal.
 */
package app.rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.functions.ObjectHelper;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class SingleDeferredError<T> extends Single<T> {
    public final Callable<? extends Throwable> errorSupplier;

    public SingleDeferredError(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public final void subscribeActual(SingleObserver<? super T> observer) {
        Throwable error;
        try {
            Throwable supplied = errorSupplier.call();
            ObjectHelper.requireNonNull(supplied, "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
            error = supplied;
        } catch (Throwable t) {
            Exceptions.throwIfFatal(t);
            error = t;
        }

        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onError(error);
    }
}
