/*
 * A full-screen login sheet that stacks the login, signup and forgot-password pages in one
 * scrollable container and slides between them sideways, with currentPage tracking which page is
 * in view. A separate overlay, checkoutAsGuestView, is parked below the pages and slides up over
 * the login page in showResetPassword, and isResetPasswordShown records that state. User actions
 * go out through the constructor callbacks, and a loading overlay on top is shown or hidden
 * through the ActionListener methods. The transition helpers build and return an AnimatorSet; each
 * caller sets currentPage and then starts the set.
 */
package com.velroren.android.ui.screen.login

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.widget.NestedScrollView

import animation.TranslationUpdateListener
import com.velroren.android.ui.screen.login.view.CheckoutAsGuestView
import com.velroren.android.ui.screen.login.view.ForgetPasswordView
import com.velroren.android.ui.screen.login.view.LoginView
import com.velroren.android.ui.screen.login.view.SignupView
import com.velroren.nzcodebase.ui.FrameLayoutParams
import com.velroren.nzcodebase.ui.LinearParams
import app.ui.events.SwitchAnimatorUpdateListener
import app.ui.ext.isRtl
import app.launch.ScreenSizeTracker
import app.ui2.setAllMargins
import app.navigation.ActionListener
import app.login.sheet.LoginSheetAnimationEndListener
import app.login.sheet.LoginSheetAnimationListener
import app.login.sheet.ResetPasswordTranslateYListener
import app.login.sheet.LoginTranslateYListener
import app.login.sheet.ViewTranslateXListener
import app.localization2.AppColors
import units.dpToPx
import app.ui.IconView
import app.ui.LoadingView
import kotlin.math.max

@SuppressLint("ViewConstructor")
class LoginBottomSheetDialogView(
    context: Context,
    showFacebook: Boolean,
    private val onLoginClick: (String, String) -> Unit,
    private val onFacebookClick: () -> Unit,
    private val onSignupClick: (String, String, String) -> Unit,
    private val onPasswordResetClick: (String) -> Unit,
    private val onCheckoutAsGuestClick: (String, String) -> Unit,
    private val onTermsClick : () -> Unit,
    private val onPrivacyClick : () -> Unit,
    val onHelpClick : () -> Unit
) : FrameLayout(context), ActionListener {
  /**
   * Read from ScreenSizeTracker on every access, so offsets follow the current size rather than
   * the size at construction.
   */
  private val screenWidth: Int
    get() = ScreenSizeTracker.currentSize.width
  private val screenHeight: Int
    get() = ScreenSizeTracker.currentSize.height
  /**
   * Incremented by every call to transitionForward or transitionBackward, even if the returned set
   * is never started.
   */
  @JvmField var animationCount: Int = 0
  /**
   * True from showResetPassword until hideResetPassword; the back icon, showLogin and the
   * create-account path check it so they can slide the overlay away first.
   */
  internal var isResetPasswordShown = false

  private val backIcon: IconView
  @JvmField val contentContainer: FrameLayout
  val scrollView: NestedScrollView
  lateinit var loginView: LoginView
  private lateinit var signupView: SignupView
  private lateinit var passwordView: ForgetPasswordView
  val checkoutAsGuestView: CheckoutAsGuestView
  private val loadingView : LoadingView


  /**
   * Changed only just before a page transition set is started, so it already names the incoming
   * page while the animation runs.
   */
  internal var currentPage = CurrentPage.LOGIN

  init {
    clipToPadding = false
    clipChildren = false
    background = AppColors.GradientBackgrounds.buildBackground(context, 0, 0, 0, 0)

    val scrollViewContainer = LinearLayout(context)
    scrollViewContainer.orientation = LinearLayout.VERTICAL

    backIcon = IconView(context)
    // In right-to-left layouts the back arrow points right.
    if (backIcon.context.isRtl) {
      backIcon.setIcon("Arrow-Right")
    } else {
      backIcon.setIcon("Arrow-Left")
    }

    backIcon.setColor(AppColors.SnackbarColors.WHITE_TEXT)
    // Back closes the reset overlay first; otherwise signup and password return to login, and
    // login closes the sheet (onHelpClick).
    backIcon.setOnClickListener {
      if (isResetPasswordShown) {
        hideResetPassword()
      } else {
        when (currentPage) {
          CurrentPage.LOGIN -> onHelpClick()
          CurrentPage.SIGNUP -> showLogin()
          CurrentPage.PASSWORD -> showLogin()
        }
      }
    }
    // A 30dp square with 20dp margins on every side; showResetPassword and updatePositions add its
    // height plus twice 20dp so the login page moves fully above the top.
    scrollViewContainer.addView(
        backIcon,
        LinearParams(dpToPx(30), dpToPx(30)).apply {
          setAllMargins(dpToPx(20))
        })

    scrollView = NestedScrollView(context)
    scrollView.clipChildren = false
    scrollView.clipToPadding = false
    // Stretches the content to at least the scroll view's height when the pages are shorter.
    scrollView.isFillViewport = true

    contentContainer = FrameLayout(context)
    contentContainer.clipToPadding = false
    contentContainer.clipChildren = false
    contentContainer.setPaddingRelative(dpToPx(16), 0, dpToPx(16), 0)

    loginView = LoginView(
        context = context,
        showGuestCheckout = showFacebook,
        onLogin = onLoginClick,
        onSignUp = onFacebookClick,
        onForgotPassword = {
          when (currentPage) {
            // From login, the password page slides in through transitionBackward; currentPage is
            // set before the set starts.
            CurrentPage.LOGIN -> {
              val animatorSet = transitionBackward(passwordView, loginView)
              currentPage = CurrentPage.PASSWORD
              animatorSet.start()
            }
            CurrentPage.SIGNUP -> {
              val animatorSet = transitionBackward(
                  passwordView,
                  signupView
              )
              currentPage = CurrentPage.PASSWORD
              animatorSet.start()
            }
            // Already on the password page, so nothing happens.
            CurrentPage.PASSWORD -> {
            }
          }
        },
        onGuestCheckout = {
          showResetPassword()
        },
        onCreateAccount = {
          if (isResetPasswordShown) {
            // The overlay is closed first, so it does not stay over the page being switched in.
            hideResetPassword()
          }
          when (currentPage) {
            CurrentPage.LOGIN -> {
              val animatorSet = transitionForward(
                  signupView,
                  loginView
              )
              currentPage = CurrentPage.SIGNUP
              animatorSet.start()
            }
            // Already on signup, so only the overlay, if shown, is closed.
            CurrentPage.SIGNUP -> {
            }
            CurrentPage.PASSWORD -> {
              val animatorSet = transitionForward(
                  signupView,
                  passwordView
              )
              currentPage = CurrentPage.SIGNUP
              animatorSet.start()
            }
          }
        },
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick
    )
    contentContainer.addView(
        loginView,
        FrameLayoutParams.matchParent()
    )

    signupView = SignupView(
        context = context,
        onSignUp = onSignupClick,
        onLoginClick = this::showLogin,
        onGuestCheckout = onFacebookClick,
        onTermsClick = onTermsClick,
        onPrivacyClick = onPrivacyClick
    )
    // Hidden and parked one screen width to the left; the password page is parked one width to the
    // right, and the transitions overwrite these offsets before each slide.
    signupView.visibility = View.GONE
    signupView.translationX = -screenWidth.toFloat()
    contentContainer.addView(signupView, FrameLayoutParams.matchParent())

    passwordView = ForgetPasswordView(
        context,
        onPasswordResetClick
    )
    passwordView.translationX = screenWidth.toFloat()
    passwordView.visibility = View.GONE
    contentContainer.addView(passwordView, FrameLayoutParams.matchParent())

    checkoutAsGuestView = CheckoutAsGuestView(
        context = context,
        onTermsAccepted = onTermsClick,
        onContinue = onPrivacyClick,
        onSubmit = onCheckoutAsGuestClick
    )
    // Kept GONE until the post below runs, so it is not drawn at translation 0 over the login page
    // before it is parked.
    checkoutAsGuestView.visibility = View.GONE

    // Once the pages are measured, park the guest view below the tallest of them.
    checkoutAsGuestView.post {
      // Example: login 1800, password 1500, signup 2100 and screen 1920 give 2100, so the overlay
      // starts 2100px down.
      val maxVisibleHeight =
        max(max(max(loginView.height, passwordView.height),signupView.height), screenHeight)
      checkoutAsGuestView.translationY = maxVisibleHeight.toFloat()
      checkoutAsGuestView.visibility = View.VISIBLE
    }

    contentContainer.addView(
        checkoutAsGuestView,
        FrameLayoutParams.matchParent()
    )
    scrollView.addView(
        contentContainer,
        LinearParams.weightMatchWidth()
    )

    scrollViewContainer.addView(
        scrollView,
        LinearParams.weightMatchParent()
    )

    addView(scrollViewContainer, FrameLayoutParams.matchParent())

    // Added after the scroll content, so it is drawn above every page when visible.
    loadingView = LoadingView(context).apply {
      visibility = View.GONE
      applyBackground()
    }

    addView(loadingView, FrameLayoutParams.matchParent())

  }

  override fun getTitle() {
    loadingView.visibility = View.GONE
  }

  /**
   * onRetry is the only ActionListener method here that shows the loading overlay; the other four
   * hide it.
   */
  override fun onRetry() {
    loadingView.visibility = View.VISIBLE
  }

  override fun onClear() {
    loadingView.visibility = View.GONE
  }

  override fun onSelected(value: String) {
    loadingView.visibility = View.GONE
  }

  override fun onCancel() {
    loadingView.visibility = View.GONE
  }

  /**
   * Example with a 1920px screen, a 1500px login page, a 90px back icon and 60px for 20dp: the
   * offset is 1920 + 90 + 120 = 2130. The login page slides to -2130 while the overlay slides from
   * its parked offset to 0, both over 600 ms.
   */
  private fun showResetPassword() {
    isResetPasswordShown = true
    val maxVisibleHeight = max(loginView.height, screenHeight)
    val dstA = (maxVisibleHeight + backIcon.height) + (dpToPx(20) * 2)

    val animatorA = ValueAnimator.ofFloat(loginView.translationY, -dstA.toFloat())
    animatorA.addUpdateListener(LoginTranslateYListener(this, 1))
    val animatorB = ValueAnimator.ofFloat(
        checkoutAsGuestView.translationY,
        0f
    )
    animatorB.addUpdateListener(ResetPasswordTranslateYListener(this, 1))

    val animatorSet = AnimatorSet()
    animatorSet.duration = 600
    animatorSet.addListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animator: Animator) {
      }

      override fun onAnimationEnd(animator: Animator) {
      }

      override fun onAnimationCancel(animator: Animator) {
      }

      override fun onAnimationStart(animator: Animator) {
        // Scrolls back to the top-left by the negated current offsets as the slide begins.
        scrollView.smoothScrollBy(
            0 - scrollView.scrollX,
            0 - scrollView.scrollY
        )
      }
    })
    animatorSet.playTogether(animatorA, animatorB)
    animatorSet.start()
  }

  /**
   * Reverses showResetPassword: scrolls to the top, returns the login page to 0 and parks the
   * overlay again at the larger of its own height and the screen height.
   */
  internal fun hideResetPassword() {
    isResetPasswordShown = false
    scrollView.smoothScrollBy(
        0 - scrollView.scrollX,
        0 - scrollView.scrollY
    )
    val animatorA = ValueAnimator.ofFloat(loginView.translationY, 0f)
    animatorA.addUpdateListener(LoginTranslateYListener(this, 0))

    val maxVisibleHeight = max(checkoutAsGuestView.height, screenHeight)
    val animatorB =
      ValueAnimator.ofFloat(checkoutAsGuestView.translationY, maxVisibleHeight.toFloat())
    animatorB.addUpdateListener(ResetPasswordTranslateYListener(this, 0))

    val animatorSet = AnimatorSet()
    animatorSet.duration = 600
    animatorSet.playTogether(animatorA, animatorB)
    animatorSet.start()
  }

  /**
   * Coming from signup the slide runs backward and from password it runs forward, so login always
   * enters from the side the other page did not leave by; on login only the overlay is closed.
   */
  fun showLogin() {
    if (isResetPasswordShown) {
      hideResetPassword()
    }
    when (currentPage) {
      CurrentPage.LOGIN -> {
      }
      CurrentPage.SIGNUP -> {
        val animatorSet = transitionBackward(loginView, signupView)
        currentPage = CurrentPage.LOGIN
        animatorSet.start()
      }
      CurrentPage.PASSWORD -> {
        val animatorSet = transitionForward(loginView, passwordView)
        currentPage = CurrentPage.LOGIN
        animatorSet.start()
      }
    }
  }

  /**
   * Sign multiplier for horizontal offsets: -1 in right-to-left layouts, 1 otherwise.
   */
  private fun isRtl(): Int {
    if (context.isRtl) {
      return -1
    }
    return 1
  }

  /**
   * Places the incoming page one screen width on the direction side and makes it visible, then
   * slides it to 0 while the outgoing page slides one width to the other side over 300 ms. With
   * left-to-right and a 1080px width, the incoming page goes 1080 to 0 and the outgoing page goes
   * to -1080. The caller must start the returned set.
   */
  private fun transitionForward(
      to: LinearLayout,
      from: LinearLayout
  ): AnimatorSet {
    animationCount++
    scrollView.smoothScrollBy(
        0 - scrollView.scrollX,
        0 - scrollView.scrollY
    )
    val direction = isRtl()

    to.translationX = direction * screenWidth.toFloat()
    to.visibility = View.VISIBLE

    val animatorA =
      ValueAnimator.ofFloat(from.translationX, -direction * screenWidth.toFloat())
    animatorA.addUpdateListener(TranslationUpdateListener(from, 1))
    val animatorB = ValueAnimator.ofFloat(to.translationX, 0f)
    animatorB.addUpdateListener(SwitchAnimatorUpdateListener(2, to))

    val animatorSet = AnimatorSet()
    animatorSet.duration = 300
    animatorSet.addListener(LoginSheetAnimationListener(this, from))
    animatorSet.playTogether(animatorB, animatorA)
    return animatorSet
  }

  /**
   * Mirror of transitionForward: with left-to-right and a 1080px width, the incoming page goes
   * -1080 to 0 and the outgoing page goes to 1080; in right-to-left layouts the signs flip.
   */
  private fun transitionBackward(
      to: LinearLayout,
      from: LinearLayout
  ): AnimatorSet {
    animationCount++
    scrollView.smoothScrollBy(
        0 - scrollView.scrollX,
        0 - scrollView.scrollY
    )
    val direction = isRtl()

    to.translationX = -direction * screenWidth.toFloat()
    to.visibility = View.VISIBLE

    val animatorA =
      ValueAnimator.ofFloat(from.translationX, direction * screenWidth.toFloat())
    animatorA.addUpdateListener(ViewTranslateXListener(from, 0))
    val animatorB = ValueAnimator.ofFloat(to.translationX, 0f)
    animatorB.addUpdateListener(TranslationUpdateListener(to, 2))

    val animatorSet = AnimatorSet()
    animatorSet.duration = 300
    animatorSet.addListener(LoginSheetAnimationEndListener(this, from))
    animatorSet.playTogether(animatorA, animatorB)
    return animatorSet
  }

  /**
   * Re-applies the vertical offsets from the current login height and screen size, using the same
   * formula as showResetPassword. While the overlay is shown the login page stays pushed above the
   * top; otherwise the overlay is parked again below the screen.
   */
  fun updatePositions() {
    val maxVisibleHeight = max(loginView.height, screenHeight)

    if (isResetPasswordShown) {
      loginView.translationY = -(
        (maxVisibleHeight + backIcon.height) + (dpToPx(20) * 2)
        ).toFloat()
    } else {
      checkoutAsGuestView.translationY = maxVisibleHeight.toFloat()
    }
  }

  /**
   * Each read returns a new lambda that does nothing.
   */
  val retryAction: () -> Unit
    get() = {}

  /**
   * The three horizontally sliding pages; the guest overlay is tracked separately by
   * isResetPasswordShown.
   */
  enum class CurrentPage {
    LOGIN, SIGNUP, PASSWORD
  }
}
