/*
 * Animator listener that sets the host ViewPagerController's nextIcon rotation back to zero when
 * an animation ends; start, cancel and repeat are ignored.
 */
package app.onboarding.anim;

import android.animation.Animator;

import com.velroren.android.ui.screen.onboarding.sub.ViewPagerController;

public final class OnboardingRotationResetListener implements Animator.AnimatorListener {
    public final ViewPagerController host;

    public OnboardingRotationResetListener(ViewPagerController host) { this.host = host; }

    @Override public void onAnimationStart(Animator animation) { }
    @Override public void onAnimationCancel(Animator animation) { }
    @Override public void onAnimationRepeat(Animator animation) { }
    /**
     * Android calls onAnimationEnd after onAnimationCancel, so a cancelled animation still gets
     * this reset.
     */
    @Override public void onAnimationEnd(Animator animation) { host.nextIcon.setRotation(0f); }
}
