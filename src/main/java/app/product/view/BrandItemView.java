/*
 * Builds a brand text row with 8dp vertical padding and the active tab colour. It stores the
 * caller's brand-click callback so other code can invoke it.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.android.entity.model.Brand;

import app.coroutines.internal.AppUtils;

import kotlin.jvm.functions.Function1;

import app.localization2.AppColors;

import app.ui.NatureTextView;

import app.ui.ext.TextViewKt;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class BrandItemView extends NatureTextView {
	public static final int viewType = 0;

	public final Function1<Brand, Unit> onBrandClick;

	public BrandItemView(Context context, Function1<? super Brand, Unit> fn) {
		super(context);
		// The cast only narrows the wildcard generic type. No check happens at runtime.
		onBrandClick = (Function1<Brand, Unit>) fn;
		setPadding(0, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(8));
		TextViewKt.setTextColorValue(BrandItemView.this, AppColors.TabColors.TAB_ACTIVE);
	}
}
