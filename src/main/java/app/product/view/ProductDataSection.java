/*
 * Builds an expandable "Product data" card whose content is an ingredient heading and body
 * followed by an allergic-note heading and body. Headings use M14 typography with localized fixed
 * text. Bodies use R14 in the active tab colour. Their text is left empty for callers to fill
 * through the public fields. The insertion order into getContentLayout() sets their top-to-bottom
 * order.
 */
package app.product.view;

import android.annotation.SuppressLint;
import android.content.Context;

import com.velroren.android.ui.view.Typography;

import app.coroutines.internal.AppUtils;

import styling.ViewStyler;

import kotlin.jvm.functions.Function2;

import app.localization2.AppColors;

import app.localization2.ProductStrings;

import app.ui.NatureTextView;

import app.ui.ext.TextViewKt;

import app.ui2.ExpandableLinearLayout;

import app.ui2.MarginUtils;

import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;

@SuppressLint("ViewConstructor")
public final class ProductDataSection extends ExpandableCard {
    /**
     * These four fields keep references to the children so callers can set body text later. Each
     * one is assigned from the same-named local once that local is styled.
     */
    public final NatureTextView allergicNoteText;
    public final NatureTextView allergicNoteTitle;
    public final NatureTextView ingredientText;
    public final NatureTextView ingredientTitle;

    public ProductDataSection(final Context ctx, final Function2<? super ExpandableCard, ? super Boolean, Unit> onToggle) {
        // The flag passed here is false, unlike OverviewSection's true.
        super(ctx, "List", ProductStrings.INSTANCE.getString("productData", "Product data"), false, onToggle);

        final NatureTextView ingredientTitle = new NatureTextView(ctx);
        ingredientTitle.setText(ProductStrings.INSTANCE.getString("ingredientList", "Ingredient List"));
        ViewStyler.applyTypography(ingredientTitle, Typography.M14);
        this.ingredientTitle = ingredientTitle;
        final NatureTextView ingredientText = new NatureTextView(ctx);
        TextViewKt.setTextColorValue(ingredientText, AppColors.TabColors.TAB_ACTIVE);
        ViewStyler.applyTypography(ingredientText, Typography.R14);
        this.ingredientText = ingredientText;
        final NatureTextView allergicNoteTitle = new NatureTextView(ctx);
        allergicNoteTitle.setText(ProductStrings.INSTANCE.getString("allergicNote", "Allergic note"));
        ViewStyler.applyTypography(allergicNoteTitle, Typography.M14);
        this.allergicNoteTitle = allergicNoteTitle;
        final NatureTextView allergicNoteText = new NatureTextView(ctx);
        TextViewKt.setTextColorValue(allergicNoteText, AppColors.TabColors.TAB_ACTIVE);
        ViewStyler.applyTypography(allergicNoteText, Typography.R14);
        this.allergicNoteText = allergicNoteText;

        final ExpandableLinearLayout contentLayout = this.getContentLayout();
        final int defaultFactoryGravity = LinearParams.DEFAULT_GRAVITY;
        // Each child gets its own LinearParams instance. Sharing one object would make a later
        // setMargins call change the spacing of every view that uses it.
        LinearParams lParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        // A 16dp top margin opens each heading group.
        MarginUtils.setMargins(lParams, 0, AppUtils.dpToPx(16), 0, 0);
        contentLayout.addView(ingredientTitle, lParams);

        final LinearParams lParams2 = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        // A tighter 10dp top margin ties each body to the heading above it.
        MarginUtils.setMargins(lParams2, 0, AppUtils.dpToPx(10), 0, 0);
        contentLayout.addView(ingredientText, lParams2);

        final LinearParams lParams3 = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(lParams3, 0, AppUtils.dpToPx(16), 0, 0);
        // This again uses 16dp, so the allergic group is spaced from the ingredient body like the
        // first group is from the card header.
        contentLayout.addView(allergicNoteTitle, lParams3);

        final LinearParams lParams4 = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(lParams4, 0, AppUtils.dpToPx(10), 0, 0);
        // This 10dp mirrors the ingredient body's spacing below its heading.
        contentLayout.addView(allergicNoteText, lParams4);
    }
}
