/*
 * Animator update listener that writes each animated Float into the login view's translationY.
 * Both mode branches are identical, so mode has no effect, and non-Float animated values make the
 * cast throw.
 */
package app.login.sheet

import android.animation.ValueAnimator
import com.velroren.android.ui.screen.login.LoginBottomSheetDialogView

class LoginTranslateYListener(
    val view: LoginBottomSheetDialogView,
    val mode: Int
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        when (mode) {
            0 -> {
                val value = animation.animatedValue as Float
                view.loginView.translationY = value
            }
            else -> {
                val value = animation.animatedValue as Float
                view.loginView.translationY = value
            }
        }
    }
}
