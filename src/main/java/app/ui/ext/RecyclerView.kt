/*
 * Restores saved layout manager state; it does nothing when no layout manager is set.
 */
package app.ui.ext

import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.setLayoutManagerState(state: Parcelable?) {
    layoutManager?.onRestoreInstanceState(state)
}
