/*
 * Shows a heart icon tinted with the snackbar icon colour. When handleClick is called, it forwards
 * the tapped UiProduct's underlying Product model to the callback given at construction.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.android.core.product.UiProduct;
import com.velroren.android.entity.model.Product;

import kotlin.jvm.functions.Function1;

import app.localization2.AppColors;

import app.ui.IconView;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class FavoriteButtonView extends IconView {

	public static final int viewType = 0;

	/**
	 * This callback receives the plain Product, not the UiProduct wrapper.
	 */
	public final Function1<Product, Unit> onProductClick;

	public FavoriteButtonView(Context context, Function1<? super Product, Unit> fn) {
		super(context);
		onProductClick = (Function1<Product, Unit>) fn;
		setIcon("Heart");
		setColor(AppColors.SnackbarColors.ICON_TINT);
	}

	/** Passes the tapped cell's product to the click callback. */
	public void handleClick(UiProduct uiProduct) {
		// getModel unwraps the UI wrapper, so the callback sees the entity model.
		onProductClick.invoke(uiProduct.getModel());
	}
}
