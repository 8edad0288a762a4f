/*
 * Routes the quantity selector's decrement, increment and remove events to the cart cell view,
 * each time passing the one cart item this listener was created for.
 */
package com.velroren.android.ui.view.cellView;

import com.velroren.android.ui.screen.cart.sub.UiCart;
import com.velroren.nzcodebase.ui.QuantitySelector;

public final class CartCellItemListener extends QuantitySelector.ChangeListenerAdapter {
    public final UiCart.Item item;
    public final CartCellView view;

    public CartCellItemListener(CartCellView view2, UiCart.Item item) {
        this.view = view2;
        this.item = item;
    }

    @Override
    public final void onDecrement() {
        // Holds no quantity itself; it only forwards the fixed item to the view.
        this.view.decrease(this.item);
    }

    @Override
    public final void onIncrement() {
        // The result comes back to the view, which rebinds this item.
        this.view.increase(this.item);
    }

    @Override
    public final void onRemoveRequested() {
        this.view.showRemovePrompt(this.item);
    }
}
