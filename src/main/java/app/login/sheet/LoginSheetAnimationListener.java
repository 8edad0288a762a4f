package app.login.sheet;

import android.animation.Animator;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;

import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView;

/**
 * AnimatorListener used in LoginBottomSheetDialogView. When the animation ends, the
 * container's bounds change is animated, the content layout is shown only while more
 * than one animation is counted, and the count is decremented.
 */
public final class LoginSheetAnimationListener implements Animator.AnimatorListener {
    public final LoginBottomSheetDialogView sheet;
    public final View contentLayout;

    public LoginSheetAnimationListener(LoginBottomSheetDialogView sheet, LinearLayout contentLayout) {
        this.sheet = sheet;
        this.contentLayout = contentLayout;
    }

    /**
     * animationCount is read before it is decremented, so the content stays visible while another
     * animation is still counted after this one ends.
     */
    @Override public void onAnimationEnd(Animator animation) {
        // Started before the visibility change so that ChangeBounds animates the container's
        // resize that this change causes.
        TransitionManager.beginDelayedTransition(sheet.contentContainer, new ChangeBounds());
        contentLayout.setVisibility(sheet.animationCount > 1 ? View.VISIBLE : View.GONE);
        sheet.animationCount--;
    }
    @Override public void onAnimationStart(Animator animation) {}
    @Override public void onAnimationCancel(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
}
