/*
 * Vertical container that centers its children and keeps the onFinish callback in listener; the
 * constructor sets only layout and the callback, not animationView.
 */
package app.startup2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.airbnb.lottie.LottieAnimationView;

import kotlin.Unit;
import app.functions.Function0;

/**
 * ViewConstructor is suppressed because the only constructor needs an extra callback argument, so
 * this view cannot be inflated from XML.
 */
@SuppressLint({"CustomSplashScreen", "ViewConstructor"})
public final class LottieSplashView extends LinearLayout {

    public LottieAnimationView animationView;
    public final Function0<Unit> listener;

    public LottieSplashView(Context context, Function0<Unit> onFinish) {
        super(context);
        this.listener = onFinish;

        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
    }

}
