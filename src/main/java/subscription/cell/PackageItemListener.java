package subscription.cell;

import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailUiState;
import com.velroren.android.ui.screen.subscription.detail.sub.PackageItemCellView;
import com.velroren.nzcodebase.ui.QuantitySelector;

public final class PackageItemListener implements QuantitySelector.ChangeListener {

    public final PackageItemCellView view;

    public final PackageDetailUiState.Content.PackageItem item;

    public PackageItemListener(PackageItemCellView newView, PackageDetailUiState.Content.PackageItem item) {
        this.view = newView;
        this.item = item;
    }

    @Override
    public final void onMaxReached() {
        this.view.onReachedMaxClickListener.invoke(this.item);
    }

    @Override
    public final void onMinReached() {
        this.view.onReachedMinClickListener.invoke(this.item);
    }

    @Override
    public final void onDecrement() {
        // Quantity is changed on the item itself before the new value is passed on. Limits are
        // reported separately through onMaxReached and onMinReached.
        PackageDetailUiState.Content.PackageItem current = this.item;
        int quantity = --current.quantity;
        current.onQuantityChanged.invoke(quantity);
    }

    @Override
    public final void onIncrement() {
        PackageDetailUiState.Content.PackageItem current = this.item;
        int quantity = ++current.quantity;
        current.onQuantityChanged.invoke(quantity);
    }

    @Override
    public final void onRemoveRequested() {
    }
}
