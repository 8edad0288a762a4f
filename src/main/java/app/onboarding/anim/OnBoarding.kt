package app.onboarding.anim

import oa.b_2

/**
 * Item strings serve as both localization keys and fallback text in OnBoardingAdapter.
 */
data class OnBoarding(
    @b_2("items")
    val items: List<Item>,
) {
    data class Item(
        @b_2("image")
        val image: String,
        @b_2("title")
        val title: String,
        @b_2("caption")
        val caption: String
    )
}
