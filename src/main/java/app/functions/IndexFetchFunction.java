package app.functions;

import app.icon.ResourceManager;

import com.lanrevan.LanrevanUtils.Resources.model.Download;
import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lanrevan.NetworkUtils;

import schedulers.AppSchedulers;

import sync.SyncResult;

/**
 * After an index sync, opens one download for every resource up to the priority that is not
 * ready yet.
 */
public final class IndexFetchFunction implements Function<SyncResult, SingleSource<Download>> {

    public final ResourceManager manager;

    public final Resource.Priority priority;

    public IndexFetchFunction(ResourceManager manager, Resource.Priority priority) {
        this.manager = manager;
        this.priority = priority;
    }

    @Override
    public SingleSource<Download> apply(SyncResult result) {
        final ArrayList<Resource> pending = new ArrayList<>();
        synchronized (manager.index) {
            for (Resource resource : manager.index.resources) {
                if (resource.priority.level <= priority.level && !resource.ready) {
                    pending.add(resource);
                }
            }
        }
        return Single.fromCallable(() -> open(pending, priority)).subscribeOn(AppSchedulers.network);
    }

    /**
     * GET resources/download/{app}?ids=1,2,3 answers with the files one after another; the
     * X-Resource-Items and X-Resource-Sizes headers give their order and lengths. No resources gives an
     * empty download without a request.
     */
    public static Download open(List<Resource> resources, Resource.Priority priority) throws Exception {
        if (resources.isEmpty()) {
            return new Download(null, null, new ArrayList(), new ArrayList(), priority);
        }
        StringBuilder ids = new StringBuilder();
        for (Resource resource : resources) {
            if (ids.length() > 0) ids.append(',');
            ids.append(resource.id);
        }
        HttpURLConnection connection = NetworkUtils.openConnection(
                String.format(Locale.US, "resources/download/%s?ids=%s", "com.example.android", ids), "GET");
        if (connection == null) {
            throw new Exception("NZResources: could not open the download connection");
        }
        int code = connection.getResponseCode();
        if (code < 200 || code >= 300) {
            connection.disconnect();
            throw new Exception("NZResources: download failed with status " + code);
        }
        return new Download(connection, connection.getInputStream(),
                NetworkUtils.parseIdList(connection.getHeaderField("X-Resource-Items")),
                NetworkUtils.parseIdList(connection.getHeaderField("X-Resource-Sizes")), priority);
    }
}
