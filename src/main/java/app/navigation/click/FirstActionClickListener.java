/*
 * Forwards a click to the update banner's update callback, fetching it at click time so whatever
 * callback the banner currently holds is the one that runs.
 */
package app.navigation.click;

import android.view.View;

import com.velroren.android.ui.screen.navigator.sub.UiHome.UiHomeItem.UpdateBanner;

public final class FirstActionClickListener implements View.OnClickListener {
    public final UpdateBanner target;

    public FirstActionClickListener(UpdateBanner target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.getOnUpdateClickListener().invoke();
    }
}
