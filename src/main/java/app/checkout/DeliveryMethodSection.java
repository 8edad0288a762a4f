/*
 * A BaseSection with no title that keeps a parcel and delivery-method callback and a map of method
 * views keyed by String id. Its scan walks the container's DeliveryMethodView children in order
 * and finds the first whose options container has no selected child. It then expands that view and
 * returns a scroll offset for it.
 */
package app.checkout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.velroren.android.entity.model.Parcel;
import com.velroren.android.ui.screen.checkout.sub.deliveryMethod.DeliveryMethodView;

import app.ui2.ExpandableLinearLayout;

import app.launch.ScreenSizeTracker;

import app.coroutines.internal.AppUtils;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import java.util.HashMap;

@SuppressLint(value={"ViewConstructor"})
public final class DeliveryMethodSection
extends BaseSection {
    // Receives a parcel and a delivery method; the constructor casts its wildcard-typed argument
    // to this exact type.
    public final Function2<Parcel, Parcel.DeliveryMethod, Unit> onMethodSelected;
    public final HashMap<String, DeliveryMethodView> methodViewsById = new HashMap<>();

    public DeliveryMethodSection(Context context, Function2<? super Parcel, ? super Parcel.DeliveryMethod, Unit> function2) {
        super(context);
        this.onMethodSelected = (Function2<Parcel, Parcel.DeliveryMethod, Unit>) function2;
    }

    // Expands the first delivery method view without a selected option and returns its scroll position.
    public final int getTopOfViewWithoutSelectedDeliveryMethod() {
        ViewGroup viewGroup = this.getContainer();
        int index = 0;
        while (index < viewGroup.getChildCount()) {
            int nextIndex = index + 1;
            View child = viewGroup.getChildAt(index);
            // getChildAt gives null for an index outside the children, and that case is raised as
            // IndexOutOfBoundsException.
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            if (!(child instanceof DeliveryMethodView)) {
                index = nextIndex;
                continue;
            }
            DeliveryMethodView methodView = (DeliveryMethodView)child;
            ViewGroup options = methodView.optionsContainer;
            boolean hasSelected = false;
            int optionIndex = 0;
            // An options container with no children leaves hasSelected false, so that method view
            // is expanded.
            while (optionIndex < options.getChildCount()) {
                int nextOptionIndex = optionIndex + 1;
                View option = options.getChildAt(optionIndex);
                if (option == null) {
                    throw new IndexOutOfBoundsException();
                }
                if (option.isSelected()) {
                    hasSelected = true;
                    break;
                }
                optionIndex = nextOptionIndex;
            }
            if (!hasSelected) {
                ExpandableLinearLayout.expandView(methodView, methodView.expandableView);
                methodView.sectionToggle.setToggled(false, false);
                int top;
                // A view taller than the screen height less 50dp gets the offset of its title
                // instead of its own top. For example, on a 2000px screen at 3x density the limit
                // is 1850px.
                if (methodView.getHeight() > ScreenSizeTracker.INSTANCE.getCurrentSize().getHeight() - AppUtils.dpToPx(50)) {
                    top = methodView.getTop() + methodView.getTopOfTitleTextView();
                } else {
                    top = methodView.getTop();
                }
                return top;
            }
            index = nextIndex;
        }
        // 0 when there are no method views or each one already has a selected option.
        return 0;
    }

    public String getTitle() {
        return null;
    }
}
