/*
 * Describes a home screen as an ordered list of items, each one a variant of the sealed Item
 * hierarchy. Horizontal variants hold a list of models, while EventItem variants wrap a single
 * model. Most variants carry an optional Event name and value pair. Because Item is sealed, a when
 * over its subclasses can be exhaustive.
 */
package com.velroren.android.entity.model

import android.os.Parcelable
import entity.Entity
import kotlinx.parcelize.Parcelize
import app.model.Banner
import app.model.Shortcut

data class Home(val items: List<Item>) : Entity {
    sealed class Item {

        /**
         * Event is declared inside Item for scoping but does not extend it, so it never appears in
         * Home.items itself.
         */
        data class Event(val name: String, val value: String) : Entity

        /**
         * A single shared instance, so any two Empty items are equal and identical.
         */
        object Empty : Item()

        sealed class Horizontal : Item() {
            /**
             * Only Header and its nested More and Button are parcelable, while the list-holding
             * Horizontal variants are not.
             */
            @Parcelize
            data class Header(
                val name: String?,
                val more: More?,
                val button: Button?
            ) : Horizontal(), Entity, Parcelable {
                @Parcelize
                data class More(val title: String, val action: String?) : Entity, Parcelable
                @Parcelize
                data class Button(val name: String, val action: String, val backgroundColor: String?, val textColor: String?) : Entity, Parcelable
            }
            data class Shortcuts(val event: Event?, val items: List<Shortcut>) : Horizontal()
            data class Slider(val event: Event?, val items: List<Banner>) : Horizontal()
            data class Suggestions(val event: Event?, val items: List<Suggestion>) : Horizontal()
            data class Icons(val event: Event?, val items: List<Icon>) : Horizontal()
            data class Brands(val event: Event?, val items: List<Brand.WithMedia>) : Horizontal()
            data class Categories(val event: Event?, val items: List<Category.WithMedia>) : Horizontal()
            data class Products(val event: Event?, val items: List<Product>) : Horizontal()
        }

        // Nested names shadow the top-level model classes, hence the qualified item types.
        sealed class EventItem : Item() {
            data class Product(val event: Event?, val item: com.velroren.android.entity.model.Product) : EventItem()
            data class Brand(val event: Event?, val item: com.velroren.android.entity.model.Brand.WithMedia) : EventItem()
            data class Category(val event: Event?, val item: com.velroren.android.entity.model.Category.WithMedia) : EventItem()
        }
    }

}
