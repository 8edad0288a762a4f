/*
 * Connects a quantity selector's events to one package item: limit events go to the cell view's
 * listeners, and each step changes the item's count and then reports the new count through the
 * item's onCountChanged callback.
 */
package subscription.cell;

import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail;
import com.velroren.android.ui.screen.subscription.detail.sub.PackageItemCellView;
import com.velroren.nzcodebase.ui.QuantitySelector;

public final class PackageItemListener implements QuantitySelector.ChangeListener {

    public final PackageItemCellView view;

    public final UIPackageDetail.Item.UiSku item;

    public PackageItemListener(PackageItemCellView newView, UIPackageDetail.Item.UiSku item) {
        this.view = newView;
        this.item = item;
    }

    @Override
    public final void onMaxReached() {
        this.view.getOnReachedMaxClickListener().invoke(this.item);
    }

    @Override
    public final void onMinReached() {
        this.view.getOnReachedMinClickListener().invoke(this.item);
    }

    @Override
    public final void onDecrement() {
        UIPackageDetail.Item.UiSku current = this.item;
        // The count is stored before the callback runs: count 3 becomes 2, then 2 is passed on, so
        // listeners see the updated item.
        int quantity = current.getCount() - 1;
        current.setCount(quantity);
        current.getOnCountChanged().invoke(quantity);
    }

    @Override
    public final void onIncrement() {
        UIPackageDetail.Item.UiSku current = this.item;
        int quantity = current.getCount() + 1;
        current.setCount(quantity);
        current.getOnCountChanged().invoke(quantity);
    }

    /**
     * Removal requests have no effect here.
     */
    @Override
    public final void onRemoveRequested() {
    }
}
