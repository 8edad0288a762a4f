package app.config;

import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * On success, removes the sent keys from the manager's pending map. On error the keys stay
 * pending, so a later dump tick sends them again.
 */
public final class ConfigDumpObserver extends io.reactivex.observers.DisposableSingleObserver<Object> {
    public final app.config.ConfigurationManager owner;
    public final HashMap pendingValues;

    @Override
    public final void onSuccess(Object t) {
        // The write lock is needed because the owner's map is shared with putValue and the dump
        // snapshot.
        this.owner.lock.writeLock().lock();
        Iterator iterator = this.pendingValues.entrySet().iterator();

        while(iterator.hasNext()) {
            Map.Entry entry = (Map.Entry)iterator.next();
            Log.i("NZ.Configurations", String.format(">>>>>>> DUMPED: %s=%s", entry.getKey(), entry.getValue()));
            this.owner.pendingValues.remove(entry.getKey());
        }

        this.owner.lock.writeLock().unlock();
        this.owner.dumpTask = null;
    }

    public ConfigDumpObserver(app.config.ConfigurationManager owner, HashMap pendingValues) {
        super();
        this.owner = owner;
        this.pendingValues = pendingValues;
    }

    @Override
    public final void onError(Throwable e) {
        e.printStackTrace();
        this.owner.dumpTask = null;
    }

}
