/*
 * A suggestion click handler that ignores every suggestion it is given.
 */
package com.velroren.android.ui.screen.navigator

import com.velroren.android.entity.model.Suggestion

internal object SuggestionClickNoop : (Suggestion) -> Unit {
    override fun invoke(suggestion: Suggestion) {
        // no-op
    }
}
