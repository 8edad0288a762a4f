/*
 * Receives the outcome of one dump request for a batch of pending localization keys. On success it
 * removes exactly those keys from the manager's pending map under the write lock. On either
 * outcome it clears dumpTask, so the dump timer may start the next request.
 */
package app.localization;

import support.Result;

import java.util.ArrayList;

public final class IndexSaveCallback extends io.reactivex.observers.DisposableSingleObserver<Object> {

    public final LocalizationManager manager;
    public final ArrayList keys;

    public IndexSaveCallback(LocalizationManager manager, ArrayList keys) {
        this.manager = manager;
        this.keys = keys;
    }

    @Override
    public final void onError(Throwable th) {
        th.printStackTrace();
        manager.dumpTask = null;
    }

    @Override
    public final void onSuccess(Object obj) {
        Result dumpResponse = (Result) obj;
        LocalizationManager manager = this.manager;
        manager.pendingLock.writeLock().lock();
        for (int i2 = 0; i2 < keys.size(); i2++) {
            manager.pendingKeys.remove(keys.get(i2));
        }
        manager.pendingLock.writeLock().unlock();
        manager.dumpTask = null;
    }
}
