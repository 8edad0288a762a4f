/*
 * Receives resource events for one icon view and hands each to that view on the UI thread,
 * choosing from the event type's ordinal whether to recolour, reload or clear the icon. The view
 * is read through the weak reference on each event, and the observer disposes itself once that
 * reference is cleared; errors are only logged.
 */
package app.icon;

import com.lanrevan.LanrevanUtils.Resources.model.EventResource;

import styling.ViewStyler;
import util.LocaleUpdater;

import java.lang.ref.WeakReference;

public final class IconResourceObserver extends io.reactivex.observers.DisposableObserver<Object>{

    public IconResourceObserver(ResourceIconView view, WeakReference ref){
        super();
        this.view = view;
        viewRef = ref;
    }

    public final ResourceIconView view;

    public final WeakReference viewRef;


    @Override
    public final void onComplete() {

    }

    @Override
    public final void onNext(Object o) {
        // An item that is not an EventResource throws ClassCastException here, before the view is
        // looked up.
        EventResource event = (EventResource) o;

        ResourceIconView v = (ResourceIconView)viewRef.get();
        if(v == null){
            // no views for us. dispose of ourselves since we have nothing to do here
            if(!isDisposed()){
                dispose();
            }
        }else{
            // switch to the ui thread to update the view
            switch(event.type.ordinal()){
                // Ordinal 2 only re-reads the colour attribute, ordinal 1 reloads bytes and
                // colour, and ordinal 3 falls back to the placeholder through defaultIconBytes;
                // other ordinals are ignored.
                case 2:
                    LocaleUpdater.runOnUiThread(() -> v.applyFillColor(event.resource));
                    break;
                case 1:
                    LocaleUpdater.runOnUiThread(() -> v.applyResource(event.resource));
                    break;
                case 3:
                    LocaleUpdater.runOnUiThread(v::clearIcon);
                    break;
                default:

                    break;
            }
        }
    }

    @Override
    public final void onError(Throwable error) {
        String identifier = "NZ.NZResourceIcon";
        ViewStyler.L(identifier,error.getMessage());
        error.printStackTrace();
    }
}
