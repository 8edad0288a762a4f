/*
 * Declares a Room database that hands out cart items through one abstract DAO accessor.
 */
package com.velroren.android.cart;

import androidx.room.RoomDatabase;

import cart.CartItemDao;

public abstract class CartDatabase extends RoomDatabase {
    public abstract CartItemDao cartDao();
}
