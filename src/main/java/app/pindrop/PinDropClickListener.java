package app.pindrop;

import android.view.View;

import com.velroren.android.ui.screen.myAddresses.map.sub.PinDropLocationIcon;

/**
 * Holds no state, so one instance can serve several views.
 */
public final class PinDropClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // Only reads the icon's initial state; the click has no other effect
        int initialState = PinDropLocationIcon.INITIAL_STATE;
    }
}
