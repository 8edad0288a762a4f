package sync;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;
import com.lanrevan.LanrevanUtils.Resources.model.ResourceUpdate;

import java.util.ArrayList;

/**
 * What one index sync found: updated, removed, new and dirty resources.
 */
public final class SyncResult {

    public final ArrayList<ResourceUpdate> updates = new ArrayList<>();

    public final ArrayList<ResourceRemoval> removals = new ArrayList<>();

    public final ArrayList<Resource> newResources = new ArrayList<>();

    public final ArrayList<Resource> dirtyResources = new ArrayList<>();

    public boolean hasUpdates;

    public boolean hasRemovals;
}
