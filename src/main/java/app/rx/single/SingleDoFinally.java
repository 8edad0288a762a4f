/*
 * Wraps a single-value source so a cleanup action runs once, after the result or error reaches the
 * consumer or when the consumer cancels. Each subscription creates a DoFinallyObserver that sits
 * between the source and the downstream and hands itself to the downstream as its Disposable.
 * Success, error and dispose all share one atomic flag, so whichever happens first runs the
 * action. Failures thrown by the action are not sent downstream: fatal ones are rethrown and the
 * rest go to the global error hook.
 */
package app.rx.single;


import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.exceptions.Exceptions;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

import java.util.concurrent.atomic.AtomicBoolean;

// Runs the finally action once: after the downstream has received the success value or the error,
// or when it disposes first.
public final class SingleDoFinally<T> extends Single<T> {

  public final SingleSource<T> source;
  public final Action finallyAction;

  public SingleDoFinally(SingleSubscribeOn source, Action finallyAction) {
      this.source = source;
      this.finallyAction = finallyAction;
  }

  @Override
  public final void subscribeActual(SingleObserver<? super T> observer) {
      // A fresh observer per subscription gives each subscriber its own flag and its own run of
      // the action.
      DoFinallyObserver<T> doFinally = new DoFinallyObserver<>(observer, finallyAction);
      source.subscribe(doFinally);
  }

  public static final class DoFinallyObserver<T> implements SingleObserver<T>, Disposable {
      public Disposable upstream;
      public final SingleObserver<? super T> downstream;
      public final Action onFinally;
      /**
       * Shared by onSuccess, onError and dispose; for example, dispose after onSuccess finds it
       * already true and skips the action.
       */
      public final AtomicBoolean finished = new AtomicBoolean();

      public DoFinallyObserver(SingleObserver<? super T> downstream, Action onFinally) {
          this.downstream = downstream;
          this.onFinally = onFinally;
      }

      @Override
      public final void onSubscribe(Disposable d) {
          // validate returns false if upstream is already set, so only the first disposable is
          // kept and passed on.
          if (DisposableHelper.validate(this.upstream, d)) {
              this.upstream = d;
              // The downstream gets this wrapper rather than the upstream, so its dispose goes
              // through the finally logic.
              downstream.onSubscribe(this);
          }
      }

      @Override
      public final void onSuccess(T value) {
          // The value is delivered before the action runs, so the action never precedes the
          // result.
          downstream.onSuccess(value);
          if (finished.compareAndSet(false, true)) try {
              onFinally.run();
          } catch (Throwable ex) {
              Exceptions.throwIfFatal(ex);
              RxJavaPlugins.onError(ex);
          }
      }

      @Override
      public final void onError(Throwable e) {
          downstream.onError(e);
          if (finished.compareAndSet(false, true)) try {
              onFinally.run();
          } catch (Throwable ex) {
              Exceptions.throwIfFatal(ex);
              RxJavaPlugins.onError(ex);
          }
      }

      @Override
      public final boolean isDisposed() {
          // Depends on onSubscribe having set upstream first.
          return upstream.isDisposed();
      }

      /**
       * Disposing cancels the upstream, then runs the finally action unless a result already did.
       */
      @Override
      public final void dispose() {
          upstream.dispose();
          if (finished.compareAndSet(false, true)) try {
              onFinally.run();
          } catch (Throwable ex) {
              Exceptions.throwIfFatal(ex);
              RxJavaPlugins.onError(ex);
          }
      }
  }
}
