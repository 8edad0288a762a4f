package app.ui.components

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout
import app.localization2.SmallSpacing
import com.velroren.android.entity.model.Suggestion

/**
 * The home page's suggestion block: a vertical list of SuggestionCellView rows. The adapter
 * rebuilds the rows on each bind and sends a row's click to onSuggestionClick.
 */
@SuppressLint("ViewConstructor")
class SuggestionListCellView(
    context: Context,
    val onSuggestionClick: (Suggestion) -> Unit,
) : LinearLayout(context) {

    /**
     * Start and end padding of each row.
     */
    val spacing = SmallSpacing.SPACING_20

    /** The same as [onSuggestionClick]. */
    val onSuggestionClickListener get() = onSuggestionClick

    init {
        orientation = VERTICAL
    }
}
