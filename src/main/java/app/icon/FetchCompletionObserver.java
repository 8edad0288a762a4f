/*
 * Ends one timer-started fetch run: completion or error disposes the manager's syncSubscription,
 * which FetchTimerObserver points at this subscriber, and progress items are ignored.
 */
package app.icon;

import android.util.Log;

import styling.ViewStyler;

public final class FetchCompletionObserver extends io.reactivex.subscribers.DisposableSubscriber<Object>
{
    public final ResourceManager.FetchTimerObserver timer;
    
    @Override
    public final void onComplete() {
        Log.i("NZ.Resources", "completed:D");
        final ResourceManager.FetchTimerObserver timer = this.timer;
        timer.manager.syncSubscription.dispose();
        // Only the completion path clears the reference; onError disposes it and leaves it set.
        timer.manager.syncSubscription = null;
    }
    
    @Override
    public final void onError(final Throwable t) {
        t.printStackTrace();
        ViewStyler.log("NZ.Resources", t.toString());
        this.timer.manager.syncSubscription.dispose();
    }
    
    @Override
    public final void onNext(final Object o) {
        // Progress updates are not used here
    }
    
    public FetchCompletionObserver(final ResourceManager.FetchTimerObserver timer) {
        this.timer = timer;
    }
}
