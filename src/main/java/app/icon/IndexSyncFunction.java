/*
 * Merges a fetched index JSON into the shared local index and reports what changed, and as a
 * predicate decides whether a new sync may start. apply holds the index lock while it updates
 * known resources, adds unknown ones, deletes those absent from the JSON and saves the index. When
 * the checksum is unchanged, it instead lists resources with missing or differing assets. Events
 * for updates and removals are published only after the lock is released. test allows a sync only
 * when no sync subscription is live and the app reports itself active.
 */
package app.icon;

import android.util.Log;

import com.lanrevan.LanrevanUtils.Resources.model.Event;
import com.lanrevan.LanrevanUtils.Resources.model.Index;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceTypeCheckingException;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceUpdate;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

import sync.ResourceRemoval;
import sync.SyncResult;
import app.core.AppInitializer;

public final class IndexSyncFunction implements Predicate<Long>, Function<JSONObject,SyncResult> {
	public IndexSyncFunction(ResourceManager provider){
		this.provider = provider;
	}
	public final ResourceManager provider;

	@Override
	public SyncResult apply(JSONObject json) throws Exception {
		Index index = provider.index;
		
		SyncResult results;
		
		
		// Every read and change of the index stays inside this lock, while event publishing below
		// runs after it, so subscribers are called without the lock held.
		synchronized (index) {
			results = new SyncResult();
		
		String hash = json.getString("checksum");

		// merge the fetched items only when the checksum differs from the local index
		if (index.version == null || !hash.equals(index.version)) {
			JSONArray links = json.getJSONArray("items");
			
			// ids of all resources of the fetched index
			HashSet<Integer> uniqueResources = new HashSet<Integer>();
			
			// Each JSON item needs an integer id, because getInt throws otherwise and ends apply
			// inside the lock.
			for(int i=0;i<links.length();i++){
				JSONObject obj = (JSONObject)links.get(i);
				
				Integer id = obj.getInt("id");
				uniqueResources.add(id);
				Resource r = null;
				try {
					r = index.findById(id, false);
				} catch (ResourceTypeCheckingException e) {
					// treated as missing from the index
				}
				if(r != null){
					// this resource is found on the local index
					EnumSet<Resource.ResourceUpdateResult> updateResults =  r.update(obj);
					// Only attribute, priority, name or order changes become an update event; a
					// result holding just ASSETDIRTY goes to dirtyResources alone.
					if(updateResults.contains(Resource.ResourceUpdateResult.ATTRIBUTESUPDATED) || updateResults.contains(Resource.ResourceUpdateResult.PRIORITYCHANGED) || updateResults.contains(Resource.ResourceUpdateResult.NAMECHANGED)  || updateResults.contains(Resource.ResourceUpdateResult.ORDERCHANGED)){
						ResourceUpdate ue = new ResourceUpdate(r,updateResults);
						results.updates.add(ue);
						results.hasUpdates = true;
					}
					if(updateResults.contains(Resource.ResourceUpdateResult.ASSETDIRTY)){
						// the asset of this resource is dirty
						Resource ru = r;
						results.dirtyResources.add(ru);
					}
					
				}else{
					// resource is missing from the index
					Resource ru = new Resource(obj);
					index.resources.add(ru);
					results.newResources.add(ru);
				}
			}
			
			
			ArrayList<Resource> r = null;
			// Local resources whose id is missing from uniqueResources no longer exist upstream,
			// and they are collected first so index.resources is not changed while it is walked.
			for(int j=0;j<index.resources.size();j++){
				Resource resource = index.resources.get(j);
				if(uniqueResources.contains(resource.id) == false){
					if(r == null){
						r = new ArrayList<Resource>();
					}
					r.add(resource);
				}
			}
			// resources that are no longer part of the fetched index get removed
			if(r != null){
				Log.i("NZ.Resources.Index", "Attempting to remove " + r.size() + " items");
				for (Resource ru : r){
					Log.i("NZ.Resources.Index", "Removing resource: " + ru.toString());
					// When delete fails, the resource stays in the index and no removal is
					// reported for it.
					if (ru.delete()) {
						if (index.resources.remove(ru)) {
							ResourceRemoval removal = new ResourceRemoval(ru.id,ru.name);
							results.removals.add(removal);
							results.hasRemovals = true;


						}
					}
				}
			}
			// The version is set before save so the saved index carries the new checksum; on
			// failure it is restored so the next sync merges again.
			String previousVersion = index.version;
			index.version = hash;

			if (!index.save()) {
				index.version = previousVersion;
				throw new Exception("could not sync index to file");
			}
			
		}else{
			
			// look for missing or dirty assets
			for(Resource resource : index.resources){
				// With the checksum unchanged, a null computedHash counts the resource as new and
				// a differing one counts it as dirty.
				if(resource.computedHash != null){
					if(!resource.computedHash.equals(resource.hash)){
						results.dirtyResources.add(resource);
					}
				}else{
					results.newResources.add(resource);
				}
			}
			
		}
	       
		}
		
		if(results.hasUpdates){
			for(ResourceUpdate res : results.updates){
				provider.publishEvent(new Event(res));
			}

		}
		if(results.hasRemovals){
			for(ResourceRemoval res : results.removals){

				provider.publishEvent(new Event(res));

			}
		}
		
		return results;
	}

	@Override
	public boolean test(Long value) {
		Disposable s = provider.syncSubscription;
		// A sync is allowed only when the previous subscription is absent or disposed, that is,
		// when none is running.
		boolean b = (s == null || s.isDisposed());
		return b && AppInitializer.instance.isActive();
	}

}
