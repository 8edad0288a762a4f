package app.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout

/**
 * Pages on top of each other, one shown at a time by its id; the first page added shows first. An
 * animated switch slides the new page in from the side across slideDistance pixels.
 */
@SuppressLint("ViewConstructor")
class ViewSwitcher2(context: Context, private val slideDistance: Int) : FrameLayout(context) {

    private val pages = LinkedHashMap<String, View>()

    fun addPage(view: View, pageID: String) {
        view.visibility = if (pages.isEmpty()) VISIBLE else GONE
        pages[pageID] = view
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun showPage(pageID: String, animated: Boolean) {
        val page = pages[pageID] ?: return
        pages.values.forEach { if (it !== page) it.visibility = GONE }
        page.visibility = VISIBLE
        if (animated) {
            page.translationX = slideDistance.toFloat()
            page.animate().translationX(0f).start()
        }
    }
}
