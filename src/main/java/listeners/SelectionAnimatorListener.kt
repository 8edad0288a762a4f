package listeners

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.graphics.Rect
import android.view.View

/**
 * Listens to a cell's selection animation: once it ends with the cell still selected, the cell
 * asks its scrolling parents to bring it, with its opened input, fully on screen.
 */
class SelectionAnimatorListener(private val cell: View) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        if (cell.isSelected) {
            cell.requestRectangleOnScreen(Rect(0, 0, cell.width, cell.height), false)
        }
    }
}
