/*
 * Calls listener on every click whatever type is, because every branch of the when makes that same
 * call.
 */
package click

import android.view.View

class TypedClickListener(
	val listener: Function0<Unit>,
	val type: Int,
) : View.OnClickListener {
	override fun onClick(view: View) = when(type) {
		0 -> listener()
		1 -> listener()
		2 -> listener()
		3 -> listener()
		4 -> listener()
		else -> listener()
	}
}
