/*
 * Gson model of the onboarding payload: an items list whose entries each carry image, title and
 * caption strings.
 */
package app.onboarding.anim

import com.google.gson.annotations.SerializedName

data class OnBoarding(
    @SerializedName("items")
    val items: List<Item>,
) {
    data class Item(
        @SerializedName("image")
        val image: String,
        @SerializedName("title")
        val title: String,
        @SerializedName("caption")
        val caption: String
    )
}
