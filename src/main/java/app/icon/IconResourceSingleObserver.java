/*
 * Takes the single result of a resource fetch and applies it to the given view on the UI thread; a
 * failed fetch is only logged and leaves the view unchanged.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.Resource;

import styling.ViewStyler;
import util.LocaleUpdater;

public final class IconResourceSingleObserver extends io.reactivex.observers.DisposableSingleObserver<Object>{


    public IconResourceSingleObserver(ResourceIconView view){
        super();
        this.view = view;
    }

    public final ResourceIconView view;

    @Override
    public final void onError(Throwable error) {
        String identifier = "NZ.NZResourceIcon";
        ViewStyler.L(identifier,error.getMessage());
        error.printStackTrace();
    }

    @Override
    public final void onSuccess(Object o) {
        Resource r = (Resource) o;
        // apply the fetched resource on the ui thread
        LocaleUpdater.runOnUiThread(() -> view.applyResource(r));
    }
}
