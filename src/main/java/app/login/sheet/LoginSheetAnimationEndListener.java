/*
 * When an animation ends, animates the sheet's content container bounds, shows the content layout
 * only while the sheet's animationCount is above one, then decrements that count.
 */
package app.login.sheet;

import android.animation.Animator;
import android.transition.ChangeBounds;
import android.transition.TransitionManager;
import android.view.View;
import android.widget.LinearLayout;

import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView;

public final class LoginSheetAnimationEndListener implements Animator.AnimatorListener {
    public final LoginBottomSheetDialogView sheet;
    public final View contentLayout;

    public LoginSheetAnimationEndListener(LoginBottomSheetDialogView sheet, LinearLayout contentLayout) {
        this.sheet = sheet;
        this.contentLayout = contentLayout;
    }

    @Override public void onAnimationEnd(Animator animation) {
        // Starting the delayed transition before the visibility change lets ChangeBounds animate
        // the container as it resizes.
        TransitionManager.beginDelayedTransition(sheet.contentContainer, new ChangeBounds());
        // The count is read before the decrement: with count 2 the layout shows and the count
        // becomes 1; at the next end, count 1 hides it and leaves 0.
        contentLayout.setVisibility(sheet.animationCount > 1
                ? View.VISIBLE : View.GONE);
        sheet.animationCount--;
    }

    @Override public void onAnimationStart(Animator animation) {}
    @Override public void onAnimationCancel(Animator animation) {}
    @Override public void onAnimationRepeat(Animator animation) {}
}
