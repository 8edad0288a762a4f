package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.search.core.SearchScreenArgs

/**
 * The search screen's navigation arguments, under the bundle key "screenArgs" that its callers use.
 */
data class SearchFragmentArgs(
    val args: SearchScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("screenArgs")) {
                throw IllegalArgumentException("Required argument \"screenArgs\" is missing and does not have an android:defaultValue")
            }
            val args = bundle.get("screenArgs") as SearchScreenArgs?
                ?: throw IllegalArgumentException("Argument \"screenArgs\" is marked as non-null but was passed a null value.")
            return SearchFragmentArgs(args)
        }
    }
}
