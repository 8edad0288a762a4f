/*
 * Holds one SingleEventLiveData of Unit, exposed twice: typed as events and raw as
 * observableEvents.
 */
package app.events;

import com.velroren.android.ui.architecture.sub.SingleEventLiveData;

import kotlin.Unit;

public final class SingleEventHolder {
    public final SingleEventLiveData<Unit> events = new SingleEventLiveData<>();

    public final SingleEventLiveData observableEvents = events;
}
