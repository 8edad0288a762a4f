package app.tasks;

import app.functions.IndexFetchFunction;
import app.icon.ResourceFetchSubscriber;
import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Download;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

import schedulers.AppSchedulers;

/**
 * Downloads the listed resources and emits the requested one once it is ready.
 */
public final class ResourceCallable implements SingleOnSubscribe<Resource> {

    public final ResourceManager manager;

    public final List<Resource> resources;

    public final Resource resource;

    public ResourceCallable(ResourceManager manager, List<Resource> resources, Resource resource) {
        this.manager = manager;
        this.resources = resources;
        this.resource = resource;
    }

    @Override
    public void subscribe(SingleEmitter<Resource> emitter) {
        ResourceFetchSubscriber subscriber = new ResourceFetchSubscriber(manager, resource, emitter);
        emitter.setDisposable(subscriber);
        Single.fromCallable(() -> IndexFetchFunction.open(resources, resource.priority))
                .subscribeOn(AppSchedulers.network)
                .toObservable()
                .flatMap(download -> manager.downloadResources((Download) download, resource.priority))
                .subscribe(subscriber);
    }
}
