/*
 * Callback contract: implementers receive an UpdateEvent through onResult.
 */
package app.callback;

import app.event.UpdateEvent;

public interface ResultListener {
    public void onResult(UpdateEvent event);
}
