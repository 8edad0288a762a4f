/*
 * Builds the whole page once in the constructor: a root layout holds a CoordinatorLayout, weighted
 * to take the free height, above a button bar. In the coordinator an AppBarLayout stacks a
 * collapsing section (header image, divider band and duration label) over the chip row container,
 * and the package grid scrolls beneath it through ScrollingViewBehavior. The four item callbacks
 * go to the grid adapter, the continue callback to the bar's button, and the retry callback is
 * handed back through getRetryAction. Chips, the total amount and the grid data are not filled in
 * by the constructor; the public fields give callers access to them.
 */
package app.ui.packagedetail;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import app.ui2.LinearLayouts;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.velroren.android.entity.model.Sku;
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail;
import com.velroren.android.ui.view.ButtonContainerView;
import com.velroren.android.ui.view.PageContainer.StatefulContainer;
import com.velroren.android.ui.view.Typography;
import com.velroren.nzcodebase.models.NZCellDimension;
import com.velroren.nzcodebase.ui.FrameLayoutParams;
import com.velroren.nzcodebase.ui.LinearParams;

import app.coroutines.internal.AppUtils;
import drawable.DrawableBuilder;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.ui.ext.ViewColorKt;
import kotlin.Unit;
import app.launch.ScreenSizeTracker;
import app.localization2.AppColors;
import app.localization2.SubscriptionStrings;
import styling.ViewStyler;
import app.ui.listener.SpacingDecoration;
import pricedisplay.PriceView;
import com.velroren.nzcodebase.ui.FrameLayoutParams;
import app.ui2.MarginUtils;
import app.ui2.MatchWidthCoordinatorParams;
import app.ui2.ScrollingLayoutParams;
import app.ui.ActionRowLayout;
import app.ui.AppTextView;
import app.ui.RoundedImageView;
import click.TypedClickListener;
import subscription.cell.PackageItemsAdapter;

// Subscription package detail page: a collapsing header, a horizontal chip row,
// the package grid and a bottom bar with the total and a continue button.
@SuppressLint("ViewConstructor")
public final class SubscriptionDetailView extends StatefulContainer.StatefulSimplePage {
    /**
     * Only stored and returned by the getRetryAction override.
     */
    public final Function0<Unit> retryAction;

    /**
     * Padded frame around the horizontal scroll view of chips; it is the app bar's second child,
     * below the collapsing section.
     */
    public final FrameLayout scrollContainer;

    /**
     * Bottom price row; the constructor sets only its title and inserts it as the first child of
     * the button container.
     */
    public final PriceView totalRow;

    /**
     * Interpolates between ARGB colors; the constructor only creates it.
     */
    public final ArgbEvaluator colorEvaluator;
    public static final int ZERO = 0;

    // adapter receiving the click callbacks for packages, products and quantity changes
    public final PackageItemsAdapter productAdapter;

    /**
     * Rounded with a 12dp radius; sized below so it comes out square.
     */
    public final RoundedImageView headerView;

    public final ActionRowLayout chipRow;

    public SubscriptionDetailView(
        Context context,
        Function1<? super UIPackageDetail.Item.UiSku, Unit> onPackageClick,
        Function1<? super Sku.Product, Unit> onProductClick,
        Function1<? super UIPackageDetail.Item.UiSku, Unit> onIncrementClick,
        Function1<? super UIPackageDetail.Item.UiSku, Unit> onDecrementClick,
        Function0<Unit> onContinueClick,
        Function0<Unit> retryAction
    ) {
        super(context);
        this.retryAction = retryAction;

        // Only the four per-item callbacks go to the adapter; the continue callback is wired to
        // the bottom button instead.
        this.productAdapter = new PackageItemsAdapter(onPackageClick, onProductClick, onIncrementClick, onDecrementClick);

        headerView = new RoundedImageView(context, AppUtils.dpToPx(12)); // header view with rounded corners

        // horizontal row of chips
        chipRow = new ActionRowLayout(context);
        chipRow.setOrientation(0);

        // Rounded background for the chip row
        DrawableBuilder chipDrawable = new DrawableBuilder(context);
        chipDrawable.setCornerRadius(AppUtils.dpToPx(12));
        chipDrawable.setColor(AppColors.GradientBackgrounds.SURFACE_FILL);
        chipRow.setBackground(chipDrawable.build());

        // Padding for the chip row container
        chipRow.setPadding( 
            AppUtils.dpToPx(6),   // Left
            AppUtils.dpToPx(12), // Top
            AppUtils.dpToPx(6),  // Right
            AppUtils.dpToPx(12) // Bottom
        );

        // Despite the variable name, this label shows the duration-delivery string, not the total;
        // it sits in the collapsing section under the divider.
        TextView totalTitle = new AppTextView(context);
        totalTitle.setText(SubscriptionStrings.INSTANCE.getString("durationDelivery","Duration Delivery"));
        ViewStyler.applyTypography(totalTitle, Typography.M16);

        ////////////////////////////top///////////////////////////////////////////////////////////////////

        // FrameLayout holding the horizontally scrolling chip row
        scrollContainer = new FrameLayout(context);
        scrollContainer.setPadding(
            AppUtils.dpToPx(20), // Left
            AppUtils.dpToPx(16), //top
            AppUtils.dpToPx(20), // Right
            AppUtils.dpToPx(16) // bottom
        );

        /////////////////////////////middle///////////////////////////////////////////////////////////

        // package grid
        RecyclerView productList = new RecyclerView(context, null);

        // One cell dimension drives the column count, the spacing decoration and the list padding,
        // so all three stay consistent.
        NZCellDimension.Dimension imageSpec = productAdapter.imageSpec;
        
        // spacing between cells comes from the adapter's cell dimension
        SpacingDecoration spacingItemDecoration = new SpacingDecoration(imageSpec);
        int cols = imageSpec.getCols();
        productList.addItemDecoration(spacingItemDecoration);

        // half the spacing as padding around the list
        int scrollSpacingInPix = imageSpec.getSpacing() / 2;
        // Integer division truncates: a spacing of 15px gives 7px of padding on each side.
        productList.setPadding(scrollSpacingInPix, scrollSpacingInPix, scrollSpacingInPix, scrollSpacingInPix);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, cols);
        // Define how spans are distributed
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            // Items of view type 2 take the full row and all others take one column: with 3
            // columns, a type-2 item fills its own row and the plain cells after it sit three to a
            // row.
            @Override
            public final int getSpanSize(int position) {
                // view type 2 spans all columns
                if (productAdapter.getItemViewType(position) == 2) {
                    return cols; // take full row width
                }
                // Otherwise → normal cell, only takes 1 column
                return 1;
            }
        });
        productList.setLayoutManager(gridLayoutManager);

        // Attach the adapter
        productList.setAdapter(productAdapter);

        /////////////////////////////bottom///////////////////////////////////////////////////////////

        // total price row at the bottom
        totalRow = new PriceView(context);
        totalRow.getTitleView().setText(SubscriptionStrings.INSTANCE.getString("total","Total"));

        ButtonContainerView buttonContainer = new ButtonContainerView(context);

        // set text (continue)
        buttonContainer.setButtonTitle(SubscriptionStrings.INSTANCE.getString("continue","Continue"));
        // Set click listener
        buttonContainer.setOnButtonClickListener(new TypedClickListener(onContinueClick, 3));

        colorEvaluator = new ArgbEvaluator();
        Context ctx = context;
        // Receives this view and its context and is registered on the app bar below, so it is
        // called each time the bar's vertical offset changes.
        AppBarOffsetListener offsetListener = new AppBarOffsetListener(this, ctx);
        // Root container: the coordinator with the app bar and grid is added first, the button bar
        // last.
        ViewGroup rootLayout = LinearLayouts.create(context, 1);

        // coordinates the app bar and the package grid
        CoordinatorLayout rootCoordinator = new CoordinatorLayout(context, null);

        // app bar holding the header and the chip row
        AppBarLayout appBar = new AppBarLayout(context, null);
        appBar.addOnOffsetChangedListener(offsetListener);
        ViewColorKt.setBackgroundColor(appBar, AppColors.GradientBackgrounds.BACKGROUND_FILL);

        // scroll content
        CollapsingToolbarLayout scrollView = new CollapsingToolbarLayout(context);
        // Stacks the header, divider and duration label inside the collapsing toolbar.
        ViewGroup scrollContent = LinearLayouts.create(context, 1);

        int gravity = LinearParams.DEFAULT_GRAVITY;

        // header
        LinearParams headerParams =
            new LinearParams(
                LinearParams.MATCH_PARENT,
                ScreenSizeTracker.INSTANCE.getCurrentSize().getWidth() - AppUtils.dpToPx(40)
            );
        // The height passed above is screen width minus 40dp, and these 20dp margins take 40dp off
        // the width too, so the header is square when the content spans the screen: at density 3
        // on a 1080px screen, 40dp is 120px and both sides come to 960px.
        MarginUtils.setAllMargins(headerParams, AppUtils.dpToPx(20));
        scrollContent.addView(headerView, headerParams);

        // line divider
        View divider = new View(ctx);
        ViewColorKt.setBackgroundColor(divider, AppColors.GradientBackgrounds.SURFACE_FILL);
        // A 16dp full-width band in the surface fill color separates the header from the duration
        // label.
        int dividerHeight = AppUtils.dpToPx(16);
        LinearParams dividerParams = new LinearParams(LinearParams.MATCH_PARENT, dividerHeight);
        scrollContent.addView(divider, dividerParams);

        // duration text
        LinearParams totalTitleParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        MarginUtils.setMargins(totalTitleParams, 
            AppUtils.dpToPx(20), 
            AppUtils.dpToPx(16), 
            AppUtils.dpToPx(20), 
            AppUtils.dpToPx(16)
        );
        scrollContent.addView(totalTitle, totalTitleParams);

        scrollView.addView(scrollContent, new CollapsingToolbarLayout.LayoutParams(LinearParams.MATCH_PARENT, LinearParams.WRAP_CONTENT));

        AppBarLayout.LayoutParams scrollLayoutParams = new ScrollingLayoutParams();
        // 3 is SCROLL_FLAG_SCROLL (1) plus SCROLL_FLAG_EXIT_UNTIL_COLLAPSED (2): the collapsing
        // section scrolls away with the grid until it reaches its collapsed height.
        scrollLayoutParams.setScrollFlags(3);
        Unit unit = Unit.INSTANCE;
        appBar.addView(scrollView, scrollLayoutParams);

        // Horizontal scroll container for the chip row
        HorizontalScrollView horizontalScrollView = new HorizontalScrollView(context);

        // Stretches the chip row to at least the scroll view's width when the chips are narrower
        // than the screen.
        horizontalScrollView.setFillViewport(true); 

        int wrapWidth = FrameLayoutParams.DEFAULT_GRAVITY;

        horizontalScrollView.addView(chipRow, FrameLayoutParams.FrameLayoutParamsFactory.defaultParams());

        int scrollContainerGravity = FrameLayoutParams.DEFAULT_GRAVITY;

        //Add the ScrollView to the Root Container
        scrollContainer.addView(horizontalScrollView, FrameLayoutParams.FrameParamsFactory.defaultParams());

        CollapsingToolbarLayout.LayoutParams AppBarLayoutParams2 = new CollapsingToolbarLayout.LayoutParams(LinearParams.MATCH_PARENT, LinearParams.WRAP_CONTENT);
        AppBarLayoutParams2.setCollapseMode(CollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN);
        // Added after the collapsing section, so the chip row sits directly below it in the app
        // bar.
        appBar.addView(scrollContainer, AppBarLayoutParams2);
        
        MatchWidthCoordinatorParams appBarParams = new MatchWidthCoordinatorParams(
            ViewGroup.LayoutParams.WRAP_CONTENT
        );
        // The app bar wraps its content height; the grid below is laid out relative to it.
        rootCoordinator.addView(appBar, appBarParams);

        // package grid scrolls under the app bar
        MatchWidthCoordinatorParams recyclerParams =
            new MatchWidthCoordinatorParams(
                CoordinatorLayout.LayoutParams.MATCH_PARENT
            );
        // ScrollingViewBehavior places the grid under the app bar and passes its nested scrolls to
        // the bar, so scrolling the grid collapses or expands the header section.
        recyclerParams.setBehavior(new AppBarLayout.ScrollingViewBehavior());
        rootCoordinator.addView(productList, recyclerParams);

        // final add
        LinearParams coordinatorParams = LinearParams.LinearParamsFactory.weightMatchParent();
        // The weight lets the coordinator take all the height left over by the button bar, which
        // keeps the bar at the bottom.
        rootLayout.addView(rootCoordinator, coordinatorParams);
        
        LinearParams buttonParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();

        //set margin
        int sideMargin = AppUtils.dpToPx(20) / 2;
        MarginUtils.setMargins(buttonParams, 
            0, 
            0, 
            0, 
            sideMargin
        );
        
        // Index 0 makes the price row the container's first child.
        buttonContainer.addView(totalRow, 0, buttonParams);

        rootLayout.addView(buttonContainer, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        setContentView(rootLayout);
    }

    @Override
    public Function0<Unit> getRetryAction() {
        return retryAction;
    }

}
