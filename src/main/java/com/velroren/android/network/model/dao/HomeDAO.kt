/*
 * Turns the home-screen JSON payload into the app's Home model. ItemDeserializer builds each entry
 * and picks the element class for its "items" array from the entry's "type" string. HomeDAO.map
 * then walks the entries in order and chooses what to emit from the pair of layout and type
 * strings. A vertical layout emits one row per element, while the other layouts emit one row per
 * entry. An entry's header row comes before its content, its mapped event is attached to each
 * model built from that entry, and any layout/type pair with no branch yields Home.Item.Empty
 * instead of an error.
 */
package com.velroren.android.network.model.dao

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.velroren.android.entity.model.Home
import java.lang.reflect.Type
import app.result.Parseable

data class HomeDAO(
    @SerializedName("items")
    private val items: List<ItemDAO>
) : Parseable<Home> {

    /**
     * Builds one flat, ordered list of rows. The casts in each branch hold only because
     * ItemDeserializer read the array with the class that belongs to the same type string. For
     * example, layout "vertical" with type "slider" matches no vertical branch and gives a single
     * Empty row.
     */
    override fun map(): Home {
        val result = mutableListOf<Home.Item>()
        items.forEach { itemDao ->
            itemDao.header?.apply {
                // Inside apply the receiver is the HeaderDAO, so this map() is the header's own
                // mapping, not HomeDAO.map.
                result.add(map())
            }
            // Mapped once per entry, and the same Event instance, or null when the entry has no
            // "e", is shared by every row built below.
            val event = itemDao.event?.map()
            when (itemDao.layoutType) {
                // For example, an entry with a header and three products adds four rows: the
                // header, then three Product rows that each carry the same event.
                LayoutType.VERTICAL -> {
                    itemDao.items.run {
                        when (itemDao.itemType) {
                            // The ArrayList is sized to the source list, and mapTo returns it
                            // filled, which the following run block appends.
                            ItemType.PRODUCT -> mapTo(ArrayList(size)) {
                                Home.Item.EventItem.Product(
                                    event = event,
                                    item = (it as DataTypeDAO.ProductItemDAO).map()
                                )
                            }
                            ItemType.CATEGORY -> mapTo(ArrayList(size)) {
                                Home.Item.EventItem.Category(
                                    event = event,
                                    item = (it as CategoryWithMediaDAO).map()
                                )
                            }
                            ItemType.BRAND -> mapTo(ArrayList(size)) {
                                Home.Item.EventItem.Brand(
                                    event = event,
                                    item = (it as DataTypeDAO.BrandDAO).map()
                                )
                            }
                            else -> listOf(Home.Item.Empty)
                        }
                    }.run {
                        // Here this is the mapped list (or the single Empty), so addAll keeps
                        // element order after the header.
                        result.addAll(this)
                    }
                }
                // The whole banner array becomes one Slider row, so an empty array still adds a
                // Slider with no items.
                LayoutType.BANNER -> {
                    result.add(
                        when (itemDao.itemType) {
                            ItemType.SLIDER -> Home.Item.Horizontal.Slider(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.BannerDAO).map()
                                }
                            )
                            else -> Home.Item.Empty
                        }
                    )
                }
                LayoutType.LIST -> {
                    result.add(
                        when (itemDao.itemType) {
                            // Unlike the other branches, each suggestion is converted with toItem
                            // and receives the entry's event directly.
                            ItemType.SUGGESTION -> Home.Item.Horizontal.Suggestions(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.SuggestionDAO).toItem(event)
                                }
                            )
                            else -> Home.Item.Empty
                        }
                    )
                }
                // Each branch wraps the full array in one horizontal row. The same type strings
                // used under "vertical" (product, category, brand) map to different row classes
                // here.
                LayoutType.HORIZONTAL -> {
                    result.add(
                        when (itemDao.itemType) {
                            ItemType.ICON -> Home.Item.Horizontal.Icons(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.IconDAO).map()
                                }
                            )
                            ItemType.SHORTCUT -> Home.Item.Horizontal.Shortcuts(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.ShortcutDAO).map()
                                }
                            )
                            ItemType.CATEGORY -> Home.Item.Horizontal.Categories(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as CategoryWithMediaDAO).map()
                                }
                            )
                            ItemType.BRAND -> Home.Item.Horizontal.Brands(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.BrandDAO).map()
                                }
                            )
                            ItemType.PRODUCT -> Home.Item.Horizontal.Products(
                                event = event,
                                items = itemDao.items.mapTo(ArrayList(itemDao.items.size)) {
                                    (it as DataTypeDAO.ProductItemDAO).map()
                                }
                            )
                            else -> Home.Item.Empty
                        }
                    )
                }
                else -> result.add(Home.Item.Empty)
            }
        }
        // Rows keep the order of the payload entries, each entry's header first.
        return Home(
            items = result
        )
    }

    companion object {
        /**
         * Compared by exact string equality with the entry's "layout" value, so case or spelling
         * differences fall through to Empty.
         */
        object LayoutType {
            const val VERTICAL = "vertical"
            const val BANNER = "banner"
            const val LIST = "list"
            const val HORIZONTAL = "horizontal"
        }

        /**
         * Shared by ItemDeserializer, which chooses the element class, and map, which chooses the
         * row type, so a new type must be added in both places.
         */
        object ItemType {
            const val SLIDER = "slider"
            const val PRODUCT = "product"
            const val CATEGORY = "category"
            const val BRAND = "brand"
            const val SUGGESTION = "suggestion"
            const val ICON = "icon"
            const val SHORTCUT = "shortcut"
        }
    }

    /**
     * The constructor is called by ItemDeserializer, and the runtime class of the elements in
     * items follows itemType.
     */
    data class ItemDAO(
        val itemType: String,
        val layoutType: String,
        val header: HeaderDAO?,
        val items: List<DataTypeDAO>,
        val event: EventDAO?
    ) {

        /**
         * Reads the short JSON keys "n" and "v" into the name and value of a Home event.
         */
        data class EventDAO(
            @SerializedName("n")
            private var name: String,
            @SerializedName("v")
            private var value: String
        ) : Parseable<Home.Item.Event> {

            override fun map(): Home.Item.Event {
                return Home.Item.Event(name, value)
            }

        }

        /**
         * Every field may be null, and map forwards nulls rather than substituting defaults.
         */
        data class HeaderDAO(
            @SerializedName("name")
            private var name: String?,
            @SerializedName("more")
            private var more: MoreDAO?,
            @SerializedName("button")
            private var button: ButtonDAO?,
        ) : Parseable<Home.Item.Horizontal.Header> {

            override fun map(): Home.Item.Horizontal.Header {
                return Home.Item.Horizontal.Header(
                    name = name,
                    more = more?.map(),
                    button = button?.map()
                )
            }

            /**
             * The JSON key "name" fills title, which becomes the More title.
             */
            data class MoreDAO(
                @SerializedName("name")
                private var title: String,
                @SerializedName("action")
                private var action: String?,
            ) : Parseable<Home.Item.Horizontal.Header.More> {

                override fun map(): Home.Item.Horizontal.Header.More {
                    return Home.Item.Horizontal.Header.More(
                        title = title,
                        action = action
                    )
                }

            }

            /**
             * Name and action are non-null in the type, and the two colours stay optional strings.
             */
            data class ButtonDAO(
                @SerializedName("name")
                private var name: String,
                @SerializedName("action")
                private var action: String,
                @SerializedName("background_color")
                private var backgroundColor: String?,
                @SerializedName("text_color")
                private var textColor: String?,
            ) : Parseable<Home.Item.Horizontal.Header.Button> {

                override fun map(): Home.Item.Horizontal.Header.Button {
                    return Home.Item.Horizontal.Header.Button(
                        name,
                        action,
                        backgroundColor,
                        textColor
                    )
                }
            }
        }
    }

    // The "type" field decides which element type the "items" array is read as.
    class ItemDeserializer : JsonDeserializer<ItemDAO> {
        /**
         * "type", "layout" and "items" must be present, else reading them throws and the entry
         * fails. "e" is optional and gives a null event when absent.
         */
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): ItemDAO {
            return ItemDAO(
                itemType = json.asJsonObject["type"].asString,
                event = if (json.asJsonObject.has("e")) {
                    // The anonymous TypeToken passes the full EventDAO type to the context, so its
                    // @SerializedName keys apply.
                    context.deserialize<ItemDAO.EventDAO>(json.asJsonObject["e"], object : TypeToken<ItemDAO.EventDAO>() {}.type)
                } else null,
                layoutType = json.asJsonObject["layout"].asString,
                // A missing "header" fails the item; an unreadable one becomes null.
                header = json.asJsonObject["header"]!!.let { headerJson ->
                    runCatching {
                        // Any exception here, including a header that is not a JSON object such as
                        // JSON null, is caught by runCatching and turned into a null header.
                        context.deserialize<ItemDAO.HeaderDAO>(
                            headerJson.asJsonObject,
                            object : TypeToken<ItemDAO.HeaderDAO>() {}.type
                        )
                    }.getOrNull()
                },
                items = json.asJsonObject["items"].asJsonArray.let { itemsArray ->
                    when (json.asJsonObject["type"].asString) {
                        // For example, "type": "slider" reads the array as BannerDAO objects. Any
                        // unrecognised type is read as UnknownDAO so the payload still parses, and
                        // map later turns that entry into Empty.
                        ItemType.SLIDER -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.BannerDAO>>() {}.type)
                        ItemType.SHORTCUT -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.ShortcutDAO>>() {}.type)
                        ItemType.PRODUCT -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.ProductItemDAO>>() {}.type)
                        ItemType.ICON -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.IconDAO>>() {}.type)
                        ItemType.CATEGORY -> context.deserialize(itemsArray, object : TypeToken<List<CategoryWithMediaDAO>>() {}.type)
                        ItemType.BRAND -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.BrandDAO>>() {}.type)
                        ItemType.SUGGESTION -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.SuggestionDAO>>() {}.type)
                        else -> context.deserialize(itemsArray, object : TypeToken<List<DataTypeDAO.UnknownDAO>>() {}.type)
                    }
                }
            )
        }
    }
}
