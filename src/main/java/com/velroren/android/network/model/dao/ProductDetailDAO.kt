/*
 * Converts a Gson-deserialised product detail, whose fields are bound to the JSON keys named in
 * @SerializedName, into the app's Product.Detail model through Parseable.map(). The outer map()
 * reads each field and calls map() on a nested object only when it is present. It maps every list
 * element by element and passes each detailed SKU the product's id and name, plus its mapped
 * brand, category, subcategory and badge. IconDAO and RelatedDAO follow the same pattern for the
 * icon and related-products parts, and RelatedDAO maps its items through ProductItemDAO.
 */
package com.velroren.android.network.model.dao

import com.google.gson.annotations.SerializedName
import com.velroren.android.entity.model.Product
import com.velroren.android.network.model.dao.DataTypeDAO.ProductItemDAO
import com.velroren.android.network.model.dao.DataTypeDAO.ProductItemDAO.BadgeDAO
import com.velroren.android.network.model.dao.DataTypeDAO.ProductItemDAO.BrandDAO
import entity.Entity
import app.result.Parseable

/**
 * Product detail DAO as received from the network.
 */
internal data class ProductDetailDAO(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("name")
    private val name: String,
    @SerializedName("brand")
    private val brand: BrandDAO?,
    @SerializedName("category")
    private val category: CategoryDAO?,
    @SerializedName("subcategory")
    private val subCategory: CategoryDAO?,
    @SerializedName("default_sku_id")
    private val defaultSkuId: Int,
    @SerializedName("skus")
    private val skus: List<SkuDAO.DetailedDAO>,
    @SerializedName("description")
    private val description: String,
    @SerializedName("related")
    private val related: RelatedDAO?,
    @SerializedName("share")
    private val share: String,
    @SerializedName("attributes")
    private val attributes: List<AttributeDAO>,
    @SerializedName("icons")
    private val icons: List<IconDAO>,
    @SerializedName("has_list")
    private val hasList: Boolean?,
    @SerializedName("badge")
    private val badge: BadgeDAO?,
    @SerializedName("howtouse")
    private val howToUse: String?,
    @SerializedName("recipe")
    private val recipe: String?
) : Parseable<Product.Detail> {

    override fun map(): Product.Detail {
        val id = id
        val name = name
        // Nullable nested objects that are absent from the JSON stay null in the result and are
        // not mapped.
        val brand = brand?.map()
        val category = category?.map()
        val subCategory = subCategory?.map()
        val defaultSkuId = defaultSkuId
        // Each SKU gets its own freshly mapped brand, category, subcategory and badge.
        val skus = skus.map {
            // Inside this lambda the locals brand, category and subCategory already hold mapped
            // values, so this. is needed to reach the DAO properties. Bare badge still resolves to
            // the property because its local is declared only further down.
            it.toDetailedSku(
                productId = this.id,
                productName = this.name,
                brand = this.brand?.map(),
                category = this.category?.map(),
                subCategory = this.subCategory?.map(),
                badge = badge?.map()
            )
        }
        val badge = badge?.map()
        val description = description
        val related = related?.map()
        val share = share
        val attribute = attributes.map { it.map() }
        val icon = icons.map { it.map() }
        // A missing or null has_list becomes false, so the model always receives a concrete
        // Boolean.
        val hasList = hasList ?: false
        val howToUse = howToUse
        val recipe = recipe

        // Arguments are positional and their order differs from the DAO's field order (badge
        // follows skus, description follows icon), so it must match the Product.Detail constructor
        // exactly.
        return Product.Detail(
            id, name, brand, category, subCategory, defaultSkuId, skus, badge,
            attribute, icon, description, related, share, hasList, howToUse, recipe
        )
    }

    data class IconDAO(
        @SerializedName("id")
        private val id: Int,
        @SerializedName("name")
        private val name: String,
        @SerializedName("icon")
        private val icon: ImageDAO?,
        @SerializedName("resource_icon")
        private val resourceIcon: String?
    ) : Parseable<Product.Detail.Icon> {

        override fun map(): Product.Detail.Icon {
            val id = id
            val name = name
            val icon = icon?.map()
            val resourceIcon = resourceIcon

            // Positional: the mapped image goes before the name here, unlike the DAO's field
            // order.
            return Product.Detail.Icon(id, icon, name, resourceIcon)
        }
    }

    data class RelatedDAO(
        @SerializedName("title")
        private val title: String,
        @SerializedName("subtitle")
        private val subTitle: String,
        @SerializedName("items")
        private val items: List<ProductItemDAO>
    ) : Parseable<Product.Detail.Related> {

        override fun map(): Product.Detail.Related {
            val title = title
            val subTitle = subTitle
            // An empty items list gives a Related with an empty list, and title and subtitle pass
            // through unchanged.
            val items = items.map { it.map() }

            return Product.Detail.Related(title, subTitle, items)
        }
    }
}
