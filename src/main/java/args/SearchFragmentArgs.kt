package args

import android.os.Bundle
import androidx.navigation.NavArgs
import com.velroren.android.ui.screen.search.core.SearchScreenArgs

/**
 * The search screen's navigation arguments; the bundle key is "args".
 */
data class SearchFragmentArgs(
    val args: SearchScreenArgs,
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SearchFragmentArgs {
            bundle.classLoader = SearchFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("args")) {
                throw IllegalArgumentException("Required argument \"args\" is missing and does not have an android:defaultValue")
            }
            val args = bundle.get("args") as SearchScreenArgs?
                ?: throw IllegalArgumentException("Argument \"args\" is marked as non-null but was passed a null value.")
            return SearchFragmentArgs(args)
        }
    }
}
