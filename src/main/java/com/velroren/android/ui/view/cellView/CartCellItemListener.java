package com.velroren.android.ui.view.cellView;

import com.velroren.android.cart.SkuManager;
import com.velroren.android.ui.screen.cart.sub.UiCart;
import com.velroren.nzcodebase.ui.QuantitySelector;

import ui.base.ViewScopeKt;

public final class CartCellItemListener extends QuantitySelector.ChangeListenerAdapter {
    public final UiCart.Item item;
    public final CartCellView view;

    public CartCellItemListener(CartCellView view2, UiCart.Item item) {
        this.view = view2;
        this.item = item;
    }

    @Override
    public final void onDecrement() {
        SkuManager.DefaultImpls.remove$default(this.view.skuManager, ViewScopeKt.getViewScope(this.view), this.item.sku.getId(), new CartCellView$bindItem$3$deteriorated$1(this.view, this.item), 4);
    }

    @Override
    public final void onIncrement() {
        // Passing null leaves the third argument unset. The result comes back through the iterated
        // callback for this view and item.
        this.view.skuManager.iterate(ViewScopeKt.getViewScope(this.view), this.item.sku.getId(), null, new CartCellView$bindItem$3$iterated$1(this.view, this.item));
    }

    @Override
    public final void onRemoveRequested() {
        // Removal is not immediate; the view first shows a prompt for this item.
        this.view.showRemovePrompt(this.item);
    }
}
