/*
 * Lists eight price display contexts as plain constants with no data.
 */
package com.velroren.android.core.extension;

public enum PriceStyle {
    PRODUCT_DETAIL,
    PRODUCT_CELL,
    SKU_CELL,
    CART_TOTAL,
    PRICE_INFO,
    SKU_REVIEW,
    ORDER_REVIEW,
    ADD_TO_CART;
}
