package app.icon;

import android.util.Log;

import app.ui.ViewStyler;

/**
 * Ends the sync subscription stored by the timer tick that started this fetch.
 */
public final class FetchCompletionObserver extends bk.a_2
{
    public final ResourceManager.FetchTimerObserver timer;
    
    @Override
    public final void a() {
        Log.i("NZ.Resources", "completed:D");
        final ResourceManager.FetchTimerObserver timer = this.timer;
        timer.manager.syncSubscription.f();
        // Cleared on completion. On error the subscription is disposed but the field stays set.
        timer.manager.syncSubscription = null;
    }
    
    @Override
    public final void onError(final Throwable t) {
        t.printStackTrace();
        ViewStyler.log("NZ.Resources", t.toString());
        this.timer.manager.syncSubscription.f();
    }
    
    @Override
    public final void d(final Object o) {
        // Progress updates are not used here
    }
    
    public FetchCompletionObserver(final ResourceManager.FetchTimerObserver timer) {
        this.timer = timer;
    }
}
