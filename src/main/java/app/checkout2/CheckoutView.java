/*
 * Lays out a subscription checkout page: a scrolling column of address, payment, delivery time,
 * start date, off days, coupon, wallet, payment method and payment detail sections, with a footer
 * below holding the total. The constructor only builds and wires views, and each tap or selection
 * is forwarded to one of the callbacks passed in. The sections are exposed as public fields.
 * onPaymentButtonClick chooses between scrolling and submitting from a checkout state, and
 * getRetryAction hands the retry callback to the base page.
 */
package app.checkout2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ScrollView;

import app.ui2.LinearLayouts;

import app.checkout.CouponCodeView;
import app.checkout.PaymentMethodsSection;
import app.coroutines.internal.AppUtils;
import app.localization2.LocalizedStrings;
import app.localization2.SubscriptionStrings;
import app.account2.ContentClickListener;
import app.account2.EditClickListener;
import app.ui.DividerView;
import app.ui.row.AreaRowView;
import app.ui.row.SectionRowView;
import com.velroren.nzcodebase.ui.FrameLayoutParams;
import app.ui2.MarginUtils;

import checkoutstate.SubscriptionCheckoutState;
import click.TypedClickListener;

import com.velroren.android.entity.model.PaymentMethod;
import com.velroren.android.ui.screen.checkout.sub.WalletSectionView;
import com.velroren.android.ui.screen.subscription.checkout.sub.SubscriptionAddressSectionView;
import com.velroren.android.ui.view.ButtonContainerView;
import com.velroren.android.ui.view.PageContainer;
import com.velroren.nzcodebase.ui.LinearParams;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;


import pricedisplay.PriceView;

@SuppressLint("ViewConstructor")
public final class CheckoutView extends PageContainer.StatefulContainer.StatefulSimplePage {
    public final ButtonContainerView footerContainer;
    /**
     * Holds the coupon entry view, which receives the coupon apply and remove callbacks.
     */
    public final CouponCodeView frequencySection;
    public final SectionRowView paymentSection;
    public final AreaRowView startDateRow;
    public final Function0<Unit> onSubmitAction;
    public final Function0<Unit> retryAction;
    public final SubscriptionAddressSectionView addressSection;
    public final AreaRowView deliveryTimeRow;
    public final AreaRowView offDaysRow;
    /**
     * Kept so that onPaymentButtonClick can scroll it to the payment methods.
     */
    public final ScrollView scrollView;
    public final PaymentMethodsSection paymentMethodSection;
    public final PriceView totalRow;
    public final PaymentDetailView paymentDetailView;

    public CheckoutView(Context context, Function0<Unit> onAddressClick,
                        Function0<Unit> onDeliveryTimeClick, Function0<Unit> onStartDateClick,
                        Function0<Unit> onOffDaysClick, Function1<? super PaymentMethod, Unit> onPaymentMethodSelected,
                        Function0<Unit> onCouponApply,
                        Function0<Unit> onCouponRemove, Function1<? super Boolean, Unit> onToggleWallet,
                        Function0<Unit> onSubmitAction, Function0<Unit> retryAction) {
        super(context);
        this.onSubmitAction = onSubmitAction;
        this.retryAction = retryAction;


        paymentDetailView = new PaymentDetailView(context);
        addressSection = new SubscriptionAddressSectionView(context, true, onAddressClick);
        paymentSection = new SectionRowView(context);
        deliveryTimeRow = new AreaRowView(context);
        LocalizedStrings subscriptionStrings = SubscriptionStrings.INSTANCE;
        // Each row title is the localized text with ": " appended, so "Delivery time" becomes
        // "Delivery time: ".
        deliveryTimeRow.setTitle(subscriptionStrings.getString("deliveryTime", "Delivery time").concat(": "));
        // Each row's listener wraps its own callback, so a tap on delivery time, start date or off
        // days runs only that callback.
        deliveryTimeRow.setOnClickListener(new TypedClickListener(onDeliveryTimeClick, 2));
        startDateRow = new AreaRowView(context);
        startDateRow.setTitle(subscriptionStrings.getString("selectStartDate", "Select Start Date").concat(": "));
        startDateRow.setOnClickListener(new EditClickListener(onStartDateClick, 2));
        offDaysRow = new AreaRowView(context);
        offDaysRow.setTitle(subscriptionStrings.getString("yourOffDays", "Your Off Days").concat(": "));
        offDaysRow.setOnClickListener(new ContentClickListener(onOffDaysClick, 4));


        frequencySection = new CouponCodeView(context, onCouponApply, onCouponRemove);

        WalletSectionView walletSection = new WalletSectionView(context, onToggleWallet);
        // The wallet, coupon and payment method sections get 20dp padding on left, top and right
        // but none at the bottom, which leaves the gap below them to whatever view follows.
        walletSection.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20), 0);
        frequencySection.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20), 0);
        this.paymentMethodSection = new PaymentMethodsSection(context, onPaymentMethodSelected);
        this.paymentMethodSection.setPadding(AppUtils.dpToPx(20), AppUtils.dpToPx(20), AppUtils.dpToPx(20), 0);

        PriceView priceView = new PriceView(context);
        // Only the "Total" label is set on the PriceView here; its amount is not set anywhere in
        // this class.
        String totalString = subscriptionStrings.getString("total", "Total");
        priceView.titleTextView.setText(totalString);
        this.totalRow = priceView;

        footerContainer = new ButtonContainerView(context);
        ViewGroup rootLayout = LinearLayouts.create(context, 1);

        ScrollView scrollView = new ScrollView(context);
        // Fill viewport lets the content column stretch to the scroll view's height when the
        // content is shorter than the visible area.
        scrollView.setFillViewport(true);
        this.scrollView = scrollView;

        ViewGroup contentLayout = LinearLayouts.create(context, 1);
        LinearParams contentParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();

        // The views below are added in on-screen order. 12dp full-width dividers separate groups,
        // and 1dp dividers inset 20dp at the sides with 8dp above and below separate the rows
        // inside a group.
        contentLayout.addView(addressSection, contentParams);
        contentLayout.addView(new DividerView(context),
                new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12)));

        contentLayout.addView(paymentSection, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        LinearParams paymentDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1));
        MarginUtils.setMargins(paymentDividerParams, AppUtils.dpToPx(20), AppUtils.dpToPx(8), AppUtils.dpToPx(20), AppUtils.dpToPx(8));
        contentLayout.addView(new DividerView(context), paymentDividerParams);


        contentLayout.addView(deliveryTimeRow, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        LinearParams deliveryDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1));
        MarginUtils.setMargins(deliveryDividerParams, AppUtils.dpToPx(20), AppUtils.dpToPx(8), AppUtils.dpToPx(20), AppUtils.dpToPx(8));
        contentLayout.addView(new DividerView(context), deliveryDividerParams);

        contentLayout.addView(startDateRow, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        LinearParams startDateDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(1));
        MarginUtils.setMargins(startDateDividerParams, AppUtils.dpToPx(20), AppUtils.dpToPx(8), AppUtils.dpToPx(20), AppUtils.dpToPx(8));
        contentLayout.addView(new DividerView(context), startDateDividerParams);
        contentLayout.addView(offDaysRow, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        // From the off days row on, each 12dp divider also has a 16dp top margin, leaving 16dp of
        // space before the 12dp bar.
        LinearParams offDaysDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12));
        MarginUtils.setMargins(offDaysDividerParams, 0, AppUtils.dpToPx(16), 0, 0);
        contentLayout.addView(new DividerView(context), offDaysDividerParams);

        contentLayout.addView(frequencySection, LinearParams.LinearParamsFactory.matchWidthWrapHeight());


        LinearParams couponDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12));
        MarginUtils.setMargins(couponDividerParams, 0, AppUtils.dpToPx(16), 0, 0);
        contentLayout.addView(new DividerView(context), couponDividerParams);

        // The wallet and payment method sections sit back to back with no divider; the payment
        // methods' own 20dp top padding spaces them.
        contentLayout.addView(walletSection, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        contentLayout.addView(this.paymentMethodSection, LinearParams.LinearParamsFactory.matchWidthWrapHeight());
        LinearParams paymentMethodDividerParams = new LinearParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(12));
        MarginUtils.setMargins(paymentMethodDividerParams, 0, AppUtils.dpToPx(16), 0, 0);
        contentLayout.addView(new DividerView(context), paymentMethodDividerParams);

        contentLayout.addView(this.paymentDetailView, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        // The column is the scroll view's single child, so a section's getTop inside it equals its
        // scroll offset. onPaymentButtonClick relies on this.
        scrollView.addView(contentLayout, FrameLayoutParams.FrameParamsFactory.createWrapHeight());
        // The scroll view goes in before the footer, so in the root column the footer always
        // follows the scrolling content.
        rootLayout.addView(this.scrollView, LinearParams.LinearParamsFactory.weightMatchParent());

        // The total row sits at the top of the footer, above its buttons.
        ViewGroup footer = footerContainer;
        LinearParams footerParams = LinearParams.LinearParamsFactory.matchWidthWrapHeight();
        // The bottom margin is dpToPx(20) / 2 in integer math, so 55px becomes 27px.
        MarginUtils.setMargins(footerParams, 0, 0, 0, AppUtils.dpToPx(20) / 2);
        footer.addView(this.totalRow, 0, footerParams);
        rootLayout.addView(footer, LinearParams.LinearParamsFactory.matchWidthWrapHeight());

        this.setContentView(rootLayout);
    }

    /**
     * The footer button: with no payment method chosen yet it scrolls to the payment methods,
     * else it submits.
     */
    public void onPaymentButtonClick(SubscriptionCheckoutState state) {
        // state must be non-null, and only the selected payment method is read from it.
        if (state.getSelectedPaymentMethod() == null) {
            // Scrolls vertically only, to the section's top within the content column; x stays 0.
            scrollView.smoothScrollTo(0, paymentMethodSection.getTop());
        } else {
            // Submission is left entirely to the callback; nothing here checks the other fields of
            // the state.
            onSubmitAction.invoke();
        }
    }

    @Override
    public Function0<Unit> getRetryAction() {
        return retryAction;
    }

}
