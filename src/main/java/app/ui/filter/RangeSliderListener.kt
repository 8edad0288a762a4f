package app.ui.filter

import app.ui.filter.FilterOptionView.RangeFilterView
import com.google.android.material.slider.RangeSlider

internal class RangeSliderListener(private val owner: RangeFilterView) : RangeSlider.OnChangeListener {
    override fun onValueChange(view: RangeSlider, value: Float, fromUser: Boolean) {
        // The slider must hold at least two values, min then max; 3.9 displays as 3.
        val min = view.values[0].toInt()
        val max = view.values[1].toInt()

        owner.valueText.text = "$min - $max"
    }
}
