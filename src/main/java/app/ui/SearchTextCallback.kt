/*
 * Receives debounced search text, trims it and forwards it to the owning SearchField's listener.
 */
package app.ui

import app.ui2.DebouncedTextWatcher

class SearchTextCallback(
    private val owner: SearchField
) : DebouncedTextWatcher.ResultListener {
    override fun onResult(result: String) {
        owner.onTextChangedListener(result.trim())
    }
}
