/*
 * Holds one shared cell dimension, built once at class load from 320dp and 20dp.
 */
package app.ui.components;

import app.coroutines.internal.AppUtils;

import com.velroren.nzcodebase.models.NZCellDimension;

public final class ItemSizes {
       public static final NZCellDimension ITEM_SIZE;

    static {
        ITEM_SIZE = NZCellDimension.Factory.fixedHeightDefault(AppUtils.dpToPx(320), AppUtils.dpToPx(20));
    }

}
