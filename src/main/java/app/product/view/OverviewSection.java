/*
 * Builds an expandable card with a "Document-text" header and the localized Overview title. Inside
 * the card's content layout it stacks a tag list above a description view. The caller's toggle
 * callback passes unchanged to ExpandableCard.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import app.localization2.ProductStrings;

import kotlin.jvm.functions.Function2;

import app.coroutines.internal.AppUtils;

import app.ui.DescriptionView;

import app.ui2.ExpandableLinearLayout;

import app.ui2.MarginUtils;

import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class OverviewSection extends ExpandableCard {
	/**
	 * Kept public so callers can fill the description after construction.
	 */
	public final DescriptionView descriptionView;
	public final TagListView tagList;

	public OverviewSection(final Context ctx, final Function2<? super ExpandableCard, ? super Boolean, Unit> onToggle) {
		// The boolean passed here is true. ProductDataSection passes false.
		super(ctx, "Document-text", ProductStrings.INSTANCE.getString("overview", "Overview"), true, onToggle);
		tagList = new TagListView(ctx);
		descriptionView = new DescriptionView(ctx);
		this.setOrientation(VERTICAL);

		final ExpandableLinearLayout contentLayout = this.getContentLayout();
		final int defaultFactoryGravity = LinearParams.DEFAULT_GRAVITY;
		LinearParams lParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
		// Added first, so the tag list sits at the top of the content layout.
		contentLayout.addView(tagList, lParams);

		final LinearParams lParamsDesc = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
		// The 16dp top margin separates the description from the tags above it.
		MarginUtils.setMargins(lParamsDesc, 0, AppUtils.dpToPx(16), 0, 0);
		contentLayout.addView(descriptionView, lParamsDesc);
	}
}
