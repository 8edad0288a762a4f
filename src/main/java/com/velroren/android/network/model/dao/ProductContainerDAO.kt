/*
 * Converts a parsed product-container response into a ProductContainer entity. The DAO holds the
 * raw sections, and map() converts each nested part with its own map, toFilterGroups or toLanding
 * call; optional sections that are absent pass through as null. The landing section is
 * polymorphic. LandingDeserializer reads the "type" field of the landing and of its background to
 * choose concrete subclasses, and falls back to Unknown objects for any other value.
 * Normal.toLanding then turns the chosen background into the matching entity background, using
 * exhaustive when expressions.
 */
package com.velroren.android.network.model.dao

import app.result.Parseable
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import entity.Entity
import com.velroren.android.entity.model.ProductContainer
import com.velroren.android.network.model.dto.FilterAndSortDTO
import json.FieldAlias
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Each property is tied to its JSON key by FieldAlias. The item list is the only section declared
 * non-nullable; every other section may be missing.
 */
internal data class ProductContainerDAO(
    @FieldAlias("items") private var items: List<DataTypeDAO.ProductItemDAO>,
    @FieldAlias("title") private var title: String?,
    @FieldAlias("pagination") private var pagination: ItemContainerDAO.PaginationDAO?,
    @FieldAlias("secondary_filters") private var secondaryFilter: SecondaryFiltersDAO?,
    @FieldAlias("override_filters") private var overrideFilters: List<FilterAndSortOptionsDAO.FilterDAO>?,
    @FieldAlias("sort") private var sort:FilterAndSortDTO.SortDTO?,
    @FieldAlias("entity") private var entity:EventEntityDAO?,
    @FieldAlias("landing") private var landing:LandingDAO?
) : Parseable<ProductContainer> {
    /**
     * Optional sections go through safe calls, so an absent section becomes null in the entity.
     * Secondary filters use toFilterGroups rather than map. The landing uses toLanding, which can
     * itself yield null when the landing is Unknown.
     */
    override fun map(): ProductContainer {
        return ProductContainer(
            items = items.map { it.map() },
            title = title,
            pagination = pagination?.map(),
            secondaryFilters = secondaryFilter?.toFilterGroups(),
            overrideFilters = overrideFilters?.map { it.map() },
            sort = sort?.map(),
            eventEntity = entity?.map(),
            landing = landing?.toLanding()
        )
    }

    data class SecondaryFiltersDAO(
        @FieldAlias("all") private var all: String,
        @FieldAlias("items") private var items: List<ItemDAO>
    ) {
        /**
         * Builds the list with an extra first entry and then one entry per item, in item order.
         * For example, two items produce three filters, and only index 0 is marked selected.
         */
        fun toFilterGroups(): java.util.ArrayList<ProductContainer.SecondaryFilter> {
            val filters = arrayListOf<ProductContainer.SecondaryFilter>()
            // The leading entry takes its title from the "all" string and carries an empty filter
            // list.
            filters.add(
                ProductContainer.SecondaryFilter(
                    title = all,
                    filters = emptyList()
                ).apply { selected = true }
            )
            filters.addAll(items.map { it.map() })
            return filters
        }

        data class ItemDAO(
            @FieldAlias("title") private var title: String,
            @FieldAlias("filters") private var filters: List<FilterAndSortDTO.FilterDTO>
        ) : Parseable<ProductContainer.SecondaryFilter> {
            /**
             * Converts each FilterDTO with its own map, keeping the order of the list.
             */
            override fun map(): ProductContainer.SecondaryFilter {
                return ProductContainer.SecondaryFilter(
                    title = title,
                    filters = filters.map { it.map() }
                )
            }

        }

    }
    /**
     * The id and type fields are non-nullable, while slug and name may be null.
     */
    data class EventEntityDAO(
        @FieldAlias("id") private var id: Int,
        @FieldAlias("type") private var type: String,
        @FieldAlias("slug") private var slug: String?,
        @FieldAlias("name") private var name: String?,
    ):Parseable<ProductContainer.EventEntity>{
        override fun map(): ProductContainer.EventEntity {
            // The values are passed positionally in the order id, type, slug, name.
            return ProductContainer.EventEntity(id, type, slug, name)
        }

    }

    sealed class LandingDAO {
        // Picks the landing and background subtypes from their "type" fields
        class LandingDeserializer : JsonDeserializer<LandingDAO> {
            /**
             * Expects the landing to be a JSON object with a string "type" member. Only the value
             * "normal" builds a Normal landing; any other value yields Unknown.
             */
            override fun deserialize(
                json: JsonElement,
                typeOfT: Type,
                context: JsonDeserializationContext
            ): LandingDAO {
                val type = json.asJsonObject.get("type").asString
                return if (type == "normal") {
                    // The background is read only for normal landings, and it must itself be an
                    // object whose "type" is a string.
                    val backgroundJson = json.asJsonObject.get("background").asJsonObject
                    // A background type of "gradient" or "color" is handed back to Gson for that
                    // concrete subclass. Any other string becomes BackgroundDAO.Unknown, which
                    // toLanding later maps to Background.Empty.
                    val background: LandingDAO.Normal.BackgroundDAO = when (backgroundJson["type"].asString) {
                        "gradient" -> context.deserialize(
                            backgroundJson,
                            object : TypeToken<LandingDAO.Normal.BackgroundDAO.GradiantDAO>() {}.type
                        )
                        "color" -> context.deserialize(
                            backgroundJson,
                            object : TypeToken<LandingDAO.Normal.BackgroundDAO.ColorDAO>() {}.type
                        )
                        else -> LandingDAO.Normal.BackgroundDAO.Unknown
                    }
                    // The name and description are read as plain strings. The image comes from the
                    // "icon" key, and the options object is deserialized through the context.
                    Normal(
                        name = json.asJsonObject.get("name").asString,
                        description = json.asJsonObject.get("description").asString,
                        image = context.deserialize(
                            json.asJsonObject.get("icon"),
                            object : TypeToken<ImageDAO>() {}.type
                        ),
                        background = background,
                        options = context.deserialize(
                            json.asJsonObject.get("options"),
                            object : TypeToken<LandingDAO.Normal.OptionsDAO>() {}.type
                        )
                    )
                } else {
                    // Unknown.toLanding returns null, so the container's landing ends up null.
                    LandingDAO.Unknown
                }
            }


        }


        data class Normal(
            private val name: String,
            private val description: String,
            private val image: ImageDAO,
            private val background: BackgroundDAO,
            private val options: OptionsDAO
        ) : LandingDAO() {
            /**
             * The when over the sealed background needs no else branch, because ColorDAO,
             * GradiantDAO and Unknown cover every subtype.
             */
            override fun toLanding(): ProductContainer.Landing {
                return ProductContainer.Landing(
                    name = name,
                    description = description,
                    image = image.map(),
                    background = when (background) {
                        is BackgroundDAO.ColorDAO -> ProductContainer.Landing.Background.SolidColor(
                            color = background.color
                        )
                        is BackgroundDAO.GradiantDAO -> ProductContainer.Landing.Background.Gradiant(
                            gradiantColors = background.gradiantColors.map {
                                // Each gradient stop copies its position and color unchanged,
                                // keeping the order of the source list.
                                ProductContainer.Landing.Background.Gradiant.GradiantColor(
                                    position = it.position,
                                    color = it.color
                                )
                            },
                            direction = when (background.direction) {
                                // The five directions map one to one onto the entity enum by name.
                                BackgroundDAO.GradiantDAO.Direction.TOP -> ProductContainer.Landing.Background.Gradiant.Direction.TOP
                                BackgroundDAO.GradiantDAO.Direction.RIGHT -> ProductContainer.Landing.Background.Gradiant.Direction.RIGHT
                                BackgroundDAO.GradiantDAO.Direction.LEFT -> ProductContainer.Landing.Background.Gradiant.Direction.LEFT
                                BackgroundDAO.GradiantDAO.Direction.BOTTOM -> ProductContainer.Landing.Background.Gradiant.Direction.BOTTOM
                                BackgroundDAO.GradiantDAO.Direction.CENTER -> ProductContainer.Landing.Background.Gradiant.Direction.CENTER
                            },
                            type = when (background.type) {
                                // The two gradient types map one to one onto the entity enum.
                                BackgroundDAO.GradiantDAO.Type.RADIAL -> ProductContainer.Landing.Background.Gradiant.Type.RADIAL
                                BackgroundDAO.GradiantDAO.Type.LINEAR -> ProductContainer.Landing.Background.Gradiant.Type.LINEAR
                            }

                        )
                        // Unknown is an object, so it is matched by equality rather than with an
                        // is check.
                        BackgroundDAO.Unknown -> ProductContainer.Landing.Background.Empty
                    },
                    textColor = options.textColor
                )
            }

            /**
             * Which subclass is built is decided by the deserializer from the background's "type"
             * field.
             */
            sealed class BackgroundDAO() {
                object Unknown : BackgroundDAO()
                data class ColorDAO(
                    @FieldAlias("color") var color: String
                ) : BackgroundDAO()

                /**
                 * The gradient's stops, direction and type come from the gradient_data,
                 * gradient_direction and gradient_type keys.
                 */
                data class GradiantDAO(
                    @FieldAlias("gradient_data") var gradiantColors: List<GradiantColor>,
                    @FieldAlias("gradient_direction") var direction: Direction,
                    @FieldAlias("gradient_type") var type: Type,
                ) : BackgroundDAO() {
                    /**
                     * Each constant is annotated with its lowercase spelling.
                     */
                    enum class Type {
                        @FieldAlias("radial") RADIAL,
                        @FieldAlias("linear") LINEAR
                    }

                    enum class Direction {
                        @FieldAlias("top") TOP,
                        @FieldAlias("right") RIGHT,
                        @FieldAlias("left") LEFT,
                        @FieldAlias("bottom") BOTTOM,
                        @FieldAlias("center") CENTER,
                    }


                    /**
                     * The position is a Float and the color a string. Both are copied into the
                     * entity as they are.
                     */
                    data class GradiantColor(
                        @FieldAlias("color") var color: String,
                        @FieldAlias("position") var position: Float
                    )
                }
            }

            /**
             * Only text_color is read from the options; it becomes Landing.textColor.
             */
            data class OptionsDAO(
                @FieldAlias("text_color") var textColor: String
            )
        }

        /**
         * This single shared instance stands for any landing whose type is not "normal".
         */
        object Unknown : LandingDAO() {
            override fun toLanding(): ProductContainer.Landing? {
                return null
            }

        }

        /**
         * The return type is nullable so that Unknown can return null while Normal always builds a
         * Landing.
         */
        abstract fun toLanding(): ProductContainer.Landing?
    }

}
