package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;

import app.lookup.ResourceLookup;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.internal.operators.single.SingleTimeout;

/**
 * The single instance also subscribes a LogObserver to the manager's event channel.
 */
public final class ResourceProvider {
	public ResourceProvider(){
		// log every event of the resource manager
		ResourceManager mg = ResourceManager.getInstance();
		mg.events.subscribeOn(Schedulers.computation()).subscribe(new LogObserver());
		
	}
	
	// looks the resource up on the local index only
	public static Resource findResource(String resourceName, Resource.Type resourceType) throws ResourceTypeCheckingException{
		ResourceManager mg = ResourceManager.getInstance();
		Index index = mg.index;
		return index.findByName(resourceName, resourceType, true);
	}
	
	// the ready resource from the local index, or null
	public Resource getResource(String resourceName, Resource.Type resourceType) throws ResourceTypeCheckingException{
		return ResourceManager.getInstance().getResource(resourceName, resourceType);
	}
	
	// takes the resource from the index, loading its data when it is not ready yet.
	// if the index does not know it, the index is synced and the lookup is done again
	public static Single<Resource> fetchResource(String resourceName, Resource.Type resourceType){
		ResourceManager mg = ResourceManager.getInstance();
		Single<Resource> single;
		// A null name gives an error Single instead of throwing.
		if(resourceName == null){
			single = Single.error(new Exception("called _fetch with both params = null."));
		}else{
			Index index = mg.index;
			Resource resource = null;
			// Searched with Type.Any; a type-check exception counts as not found.
			try{
				resource = index.findByName(resourceName, Resource.Type.Any, false);
			}catch(ResourceTypeCheckingException e){
				// treated as not found
			}
			if(resource != null){
				boolean ready;
				// Read under the index lock, the same lock IndexSyncFunction holds while it
				// changes the index.
				synchronized(index){
					ready = resource.ready;
				}
				single = ready ? Single.just(resource) : mg.fetchResource(resourceType, resource);
			}else{
				mg.publishEvent(new Event("fetch single: " + resourceName + " .. was not found on the index. trying to fetch again...."));
				SingleTimeout timeout = mg.syncIndex();
				ResourceLookup lookup = new ResourceLookup(mg, resourceName, resourceType);
				// Once the sync finishes, ResourceLookup repeats the lookup by name and type.
				single = new SingleFlatMap<>(timeout, lookup);
			}
		}
		return single;
	}

	public static ResourceProvider instance;
	/**
	 * Lazily creates one provider; the lock is taken on ResourceManager.class.
	 */
	public static ResourceProvider getInstance(){
		if(instance == null){
			synchronized(ResourceManager.class){
				if(instance == null){
					instance = new ResourceProvider();
				}
			}
		}
		return instance;
	}
	
}
