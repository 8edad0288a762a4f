package app.login.sheet

import android.animation.ValueAnimator
import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView

class ResetPasswordTranslateYListener(
    val view: LoginBottomSheetDialogView,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    /**
     * Mode has no effect here: both branches copy the animated Float into the guest (reset password)
     * view's translationY.
     */
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animation.animatedValue as Float
                view.checkoutAsGuestView.translationY = value
            }
            else -> {
                val value = animation.animatedValue as Float
                view.checkoutAsGuestView.translationY = value
            }
        }
    }
}
