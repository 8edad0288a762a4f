/*
 * Koin module that wires the cart stack as singletons: the Room database, this repository as
 * SkuCountDao, CartManagerImpl and then SkuManagerImpl over the CartManager.
 */
package com.velroren.android.cart

import androidx.room.Room
import cart.CartManager
import cart.CartMigrations
import cart.SkuCountDao
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

val cartModule = module {
    single<CartDatabase> {
        // Upgrades from version 1 or 2 run the listed migrations; any other version gap drops and
        // rebuilds the cart tables, losing stored items.
        Room.databaseBuilder(androidContext(), CartDatabase::class.java, "cart.db")
            .addMigrations(CartMigrations.migration1_2)
            .addMigrations(CartMigrations.migration2_3)
            .fallbackToDestructiveMigration()
            .build()
    }

    single<SkuCountDao> {
        CartRepositoryImpl(get())
    }

    single<CartManager> {
        CartManagerImpl(get())
    }

    single<SkuManager> {
        SkuManagerImpl(get())
    }
}
