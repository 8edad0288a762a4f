/*
 * Lays tags out in a wrapping flexbox, starting rows at the leading edge and centring items
 * vertically within each row. At construction it computes cell dimensions from the screen width.
 * IngredientRowView is a reusable row made of an icon, an image badge and a label of up to two
 * lines.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.JustifyContent;

import com.velroren.nzcodebase.models.NZCellDimension;

import app.coroutines.internal.AppUtils;

import app.launch.ScreenSizeTracker;

import app.localization2.AppColors;

import app.ui.IconView;

import app.ui.NatureTextView;

import app.ui.RoundedImageView;

import app.ui.ext.TextViewKt;

@SuppressLint("ViewConstructor")
public final class TagListView extends FlexboxLayout {

	/**
	 * LinearLayout's default horizontal orientation places the icon, the badge and the label left
	 * to right, in the order they are added.
	 */
	public static final class IngredientRowView extends LinearLayout {

		public final IconView icon;
		public final RoundedImageView badge;
		public final NatureTextView label;

		public final int minPadding = AppUtils.dpToPx(20);

		public IngredientRowView(Context context) {
			super(context);
			icon = new IconView(context);
			// The 0.0f is passed to RoundedImageView as its second constructor argument.
			badge = new RoundedImageView(context, 0.0f);
			NatureTextView textView = new NatureTextView(context);
			textView.setMaxLines(2);
			// Text longer than two lines is cut off with an ellipsis at the end.
			textView.setEllipsize(TextUtils.TruncateAt.END);
			TextViewKt.setTextColorValue(textView, AppColors.TabColors.TAB_FILL);
			label = textView;
			// A 25dp minimum height keeps rows aligned even when the label is empty.
			setMinimumHeight(AppUtils.dpToPx(25));
			setGravity(Gravity.CENTER_VERTICAL);
			addView(icon);
			addView(badge);
			addView(label);

		}
	}

	/**
	 * Holds the dimensions computed once in the constructor. A later change in screen size does
	 * not update them.
	 */
	public final NZCellDimension.Dimension tagParams;

	public TagListView(Context context) {
		super(context);
		setFlexWrap(FlexWrap.WRAP);
		setJustifyContent(JustifyContent.FLEX_START);
		setAlignItems(AlignItems.CENTER);

		NZCellDimension fixedHeight = NZCellDimension.Factory.fixedHeight(AppUtils.dpToPx(140), 0, -2, true);
		// The available width is the screen width minus two 20dp side insets minus 32dp. At 3px
		// per dp on a 1080px screen, that is 1080−120−96=864px.
		tagParams = fixedHeight.calculate(((ScreenSizeTracker.INSTANCE.getCurrentSize().getWidth() - (AppUtils.dpToPx(20) * 2)) - AppUtils.dpToPx(32)));

	}
}
