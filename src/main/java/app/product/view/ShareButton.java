/*
 * Creates a rounded share icon button on the surface fill colour and tinted with the snackbar icon
 * colour. It holds a callback that takes the detailed product for other code to invoke.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.android.core.product.UiProduct;

import kotlin.jvm.functions.Function1;

import app.localization2.AppColors;

import app.ui.IconView;

import drawable.DrawableBuilder;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class ShareButton extends IconView {

	public static final int viewType = 0;

	public final Function1<UiProduct.DetailedUiProduct, Unit> onShare;

	public ShareButton(Context context, Function1<? super UiProduct.DetailedUiProduct, Unit> fn) {
		super(context);
		onShare = (Function1<UiProduct.DetailedUiProduct, Unit>) fn;
		// The background is a rounded drawable built before the icon is set, so the icon draws on
		// top of it.
		DrawableBuilder drawable = new DrawableBuilder(context);
		drawable.setRounded();
		drawable.setColor(AppColors.GradientBackgrounds.SURFACE_FILL);
		setBackground(drawable.build());
		setIcon("Share");
		setColor(AppColors.SnackbarColors.ICON_TINT);
	}
}
