package app.lookup;

import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * After an index sync, looks the resource up by name again: a ready one is emitted, one not yet
 * ready is fetched, and one still missing ends in an error.
 */
public final class ResourceLookup implements Function<Object, SingleSource<Resource>> {

    public final ResourceManager manager;

    public final String name;

    public final Resource.Type type;

    public ResourceLookup(ResourceManager manager, String name, Resource.Type type) {
        this.manager = manager;
        this.name = name;
        this.type = type;
    }

    @Override
    public SingleSource<Resource> apply(Object syncResult) throws Exception {
        Resource resource = manager.index.findByName(name, Resource.Type.Any, false);
        if (resource == null) {
            return Single.error(new Exception("fetch single: " + name + " is not on the index."));
        }
        boolean ready;
        synchronized (manager.index) {
            ready = resource.ready;
        }
        return ready ? Single.just(resource) : manager.fetchResource(type, resource);
    }
}
