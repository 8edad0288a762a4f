/*
 * Divider decoration for area lists: it hands DividerDecoration2 a 1dp light-gray drawable built
 * from the context and a 0 argument, and narrows isNotLast so the base check must pass and the
 * child must also be a CheckableAreaItemView.
 */
package app.ui.listener

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.localization2.AppColors
import app.ui.components.AreaItemView
import drawable.DrawableBuilder
import app.coroutines.internal.AppUtils

class DividerDecoration(context: Context) :
    DividerDecoration2(context, context.createDivider(), 0) {

    override fun isNotLast(child: View, parent: RecyclerView): Boolean =
        super.isNotLast(child, parent) && child is AreaItemView.CheckableAreaItemView
}

private fun Context.createDivider(): Drawable {
    return DrawableBuilder(this)
        .apply {
            setStrokeWidth(AppUtils.dpToPx(1))
            setColor(AppColors.InputColors.LIGHT_GRAY_FILL)
        }
        .build()
}
