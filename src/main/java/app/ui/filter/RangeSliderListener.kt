package app.ui.filter

import app.ui.filter.FilterOptionView.RangeFilterView
import app.ui.listener.ValueChangeListener
import com.google.android.material.slider.RangeSlider

internal class RangeSliderListener(private val owner: RangeFilterView) : ValueChangeListener {
    override fun onValueChange(sender: Any) {
        // The sender is cast without a check, and it must hold at least two values, min then max;
        // 3.9 displays as 3.
        val view = sender as RangeSlider
        val min = view.values[0].toInt()
        val max = view.values[1].toInt()

        owner.valueText.text = "$min - $max"
    }
}
