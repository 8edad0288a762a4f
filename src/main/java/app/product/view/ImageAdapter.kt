/*
 * Binds a list of Image items to RoundedImageView cells, each loading its item's image and
 * carrying a zoom touch listener. Every cell's listener gets the adapter's decorView.
 */
package app.product.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.RecyclerView
import com.velroren.android.entity.model.Image
import com.velroren.android.ui.common.recycler.BaseAdapter
import app.ui2.RecyclerLayoutParams
import app.ui2.ZoomTouchListener
import app.ui.RoundedImageView

@SuppressLint("ClickableViewAccessibility")
class ImageAdapter(
	val decorView: ViewGroup,
) : BaseAdapter<Image, RoundedImageView>() {
	override fun onCreateViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): CellViewHolder<RoundedImageView> {
		val context: Context = parent.context
		val view: RoundedImageView = RoundedImageView(context, 0f).apply {
			// -1 is MATCH_PARENT, so each cell fills the RecyclerView in both directions.
			layoutParams = RecyclerLayoutParams(-1, -1)
			setOnTouchListener(
				ZoomTouchListener(
					this,
					decorView,
					AccelerateDecelerateInterpolator(),
				),
			)
		}
		return CellViewHolder<RoundedImageView>(view)
	}

	override fun onBindViewHolder(
		holder: CellViewHolder<RoundedImageView>,
		position: Int,
	) {
		// The base adapter binding runs before this adapter loads the image.
		super.onBindViewHolder(
			holder,
			position,
		)
		// Loads the image at the same position, so the list and the holders must stay in the same
		// order.
		holder.view.loadImage(
			items[position],
		)
	}
}
