/*
 * Builds a vertical panel with a single-line title above a product carousel. The constructor hands
 * the coroutine scope and all four callbacks, for product tap, favourite, SKU tap and SKU notify,
 * straight to CarouselView.ProductCarousel. This panel invokes none of them itself. Callers set
 * the title text through titleView.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.LinearLayout;

import com.velroren.android.entity.model.Product;
import com.velroren.android.entity.model.Sku;
import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;

import styling.ViewStyler;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function2;

import app.ui.NatureTextView;

import app.ui.components.CarouselView;

import app.ui.ext.TextViewKt;

import app.ui2.MarginUtils;

import com.velroren.nzcodebase.ui.LinearParams;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class ProductSkuPanel extends LinearLayout {
	/**
	 * This is public so callers can feed items to the carousel.
	 */
	public final CarouselView.ProductCarousel skuListView;

	public final NatureTextView titleView;

	public ProductSkuPanel(Context context,
												 CoroutineScope scope,
												 Function1<? super Product, Unit> onProductClick,
												 Function1<? super Product, Unit> onFavoriteClick,
												 Function2<? super Sku, ? super Integer, Unit> skuTapHandler,
												 Function2<? super Sku, ? super Integer, Unit> skuNotifyHandler) {
		super(context);
		NatureTextView textView = new NatureTextView(context);
		// Turning off font padding removes extra space above and below the glyphs, so the title's
		// margins alone set its spacing.
		textView.setIncludeFontPadding(false);
		TextViewKt.setSingleLineEllipsis(textView);
		ViewStyler.applyTypography(textView, Typography.M16);
		titleView = textView;
		// The scope and callbacks are passed in constructor order and are not wrapped.
		skuListView = new CarouselView.ProductCarousel(
			context, scope, onProductClick, onFavoriteClick, skuTapHandler, skuNotifyHandler);
		setOrientation(VERTICAL);

		int defaultFactoryGravity = LinearParams.DEFAULT_GRAVITY;
		LinearParams layoutParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
		// The title gets 20dp in the first margin slot and 16dp in the last.
		MarginUtils.setMargins(layoutParams, AppUtils.dpToPx(20), 0, 0, AppUtils.dpToPx(16));
		addView(titleView, layoutParams);

		LinearParams carouselLayoutParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
		// The carousel gets only a 20dp margin in the last slot, which spaces the panel from
		// whatever follows.
		MarginUtils.setMargins(carouselLayoutParams, 0, 0, 0, AppUtils.dpToPx(20));
		addView(skuListView, carouselLayoutParams);
	}


}
