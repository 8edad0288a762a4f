/*
 * Forwards a click to the update banner's install callback, reading it from the banner on every
 * click rather than once at construction.
 */
package app.navigation.click;

import android.view.View;

import com.velroren.android.ui.screen.navigator.sub.UiHome.UiHomeItem.UpdateBanner;

public final class SecondActionClickListener implements View.OnClickListener {
    public final UpdateBanner target;

    public SecondActionClickListener(UpdateBanner target) {
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        target.getOnInstallClickListener().invoke();
    }
}
