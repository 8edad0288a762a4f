/*
 * Turns the stream of one resource fetch into a SingleEmitter result: completion succeeds with the
 * resource, errors are forwarded and progress items are only logged. onStart checks the ready flag
 * first and, when the resource is already available, succeeds at once and disposes itself so later
 * stream events are dropped.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.LanrevanUtilsModuleProgress;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import app.coroutines.internal.AppUtils;

public final class ResourceFetchSubscriber extends io.reactivex.observers.DisposableObserver<Object>
{
    public final Resource resource;
    public final ResourceManager manager;
    public final io.reactivex.SingleEmitter observer;
    
    @Override
    protected final void onStart() {
        final Index index = this.manager.index;
        final Resource resource = this.resource;
        final boolean ready;
        synchronized (index) {
            // Read under the index lock, which ResourceDownloadStream.onFinish holds while a
            // resource adopts its file.
            ready = resource.ready;
        }
        // Already available: deliver right away and stop listening
        if (ready) {
            AppUtils.successSafelySingle(this.observer, this.resource);
            this.dispose();
        }
    }
    
    @Override
    public final void onComplete() {
        AppUtils.successSafelySingle(this.observer, this.resource);
    }
    
    @Override
    public final void onError(final Throwable t) {
        AppUtils.errorSafelySingle(this.observer, t);
    }
    
    @Override
    public final void onNext(final Object o) {
        // Every item must be a LanrevanUtilsModuleProgress or the cast throws.
        Log.i("NZ.Resources", ((LanrevanUtilsModuleProgress)o).toString());
    }
    
    public ResourceFetchSubscriber(final ResourceManager manager, final Resource resource, final io.reactivex.SingleEmitter observer) {
        this.manager = manager;
        this.resource = resource;
        this.observer = observer;
    }
}
