/*
 * Builds a country-picking screen in code: a title, a wheel picker with a translucent strip, an
 * apply button, and an error view and spinner that share the area under the title. The layout is
 * fixed once in the constructor through a ConstraintSet cloned from the children just added. The
 * ActionListener callbacks act as state switches, each setting visibilities so that the picker, a
 * network or API error, or the spinner is shown. retryAction is handed to the error view each time
 * an error state is entered.
 */
package app.country

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.START
import androidx.constraintlayout.widget.ConstraintSet.TOP
import units.dp
import app.language.DualStripLayout
import app.localization2.AppColors
import app.localization2.CountryStrings
import app.localization2.SharedStrings
import app.navigation.ActionListener
import app.ui.TitleSubtitleView
import app.ui2.ConstraintLayoutParams
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.velroren.android.entity.model.Country
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.NatureWheelPickerView
import com.velroren.android.ui.view.StateMessageView

@SuppressLint("ViewConstructor")
class CountrySelectionView(
    context: Context,
    val retryAction: () -> Unit,
    val onCountrySelected: (Country) -> Unit,
) : ConstraintLayout(context), ActionListener {

    /**
     * 20dp inset used for the title's and apply button's sides and for the apply button's bottom
     * gap.
     */
    val spacing = 20.dp

    val titleView = TitleSubtitleView(context).apply {
        // Generated ids are needed because every ConstraintSet.connect call in init refers to
        // children by id; isSaveEnabled = false stops the framework saving or restoring this
        // view's state.
        id = View.generateViewId()
        isSaveEnabled = false
        titleText = CountryStrings.getString("selectCountry", "Select Country")
        subTitleText = CountryStrings.getString("chooseOrChange", "You can choose your country now or change it from settings later.")
    }


    /**
     * Starts GONE; onCancel shows it with a network error and onSelected with an API error, and
     * the other callbacks hide it.
     */
    val errorView = StateMessageView(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
        visibility = View.GONE

        setTextColor(AppColors.TabColors.TAB_WHITE)
        setButtonBackground(
            BaseButton.TertiaryButton.TertiaryButtonBackground.createBackground(context)
        )
    }

    /**
     * Indeterminate spinner sized 80dp square in init and made visible only by onRetry.
     */
    val loadingIndicator = CircularProgressIndicator(context).apply {
        setIndicatorColor(
            AppColors.SnackbarColors.WHITE_TEXT.value
        )

        id = View.generateViewId()
        isSaveEnabled = false
        isIndeterminate = true
        visibility = View.GONE
    }

    /**
     * One picker cell high at 20% opacity, and constrained to all four picker edges, so it sits
     * vertically centred within the picker; it is added before the picker, so the picker draws
     * over it.
     */
    val dimOverlay = DualStripLayout(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
        alpha = 0.2f
    }

    val countryPicker = NatureWheelPickerView(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
    }

    /**
     * Starts INVISIBLE rather than GONE, so it keeps its space and the picker's bottom anchor
     * stays in place while hidden.
     */
    val applyButton = BaseButton.TertiaryButton(context).apply {
        id = View.generateViewId()
        isSaveEnabled = false
        text = (SharedStrings.getString("apply", "Apply"))
        visibility = View.INVISIBLE
    }

    init {
        val loadingIndicatorSize = 80.dp

        addView(titleView, ConstraintLayoutParams.ConstraintParamsFactory.createMatchWidthWrapHeight())
        addView(errorView, ConstraintLayoutParams.ConstraintParamsFactory.createMatchBoth())
        addView(loadingIndicator, ConstraintLayoutParams(loadingIndicatorSize, loadingIndicatorSize))
        // The strip's height is read from countryPicker.cellHeight, which works because property
        // initializers run before this init block.
        addView(dimOverlay, ConstraintLayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, countryPicker.cellHeight))
        addView(countryPicker, ConstraintLayoutParams.ConstraintParamsFactory.createMatchBoth())
        addView(applyButton, ConstraintLayoutParams.ConstraintParamsFactory.createMatchWidthWrapHeight())

        val set = ConstraintSet()

        // Cloning after all addView calls copies each child's current size into the set, so the
        // sizes passed to addView survive applyTo.
        set.clone(this)

        set.connect(titleView.id, START, PARENT_ID, START, spacing)
        set.connect(titleView.id, TOP, PARENT_ID, TOP, 50.dp)
        set.connect(titleView.id, END, PARENT_ID, END, spacing)

        // The error view and the spinner share the same four anchors, so they occupy one region;
        // the spinner, with its fixed 80dp size, ends up centred in it.
        set.connect(errorView.id, START, PARENT_ID, START)
        set.connect(errorView.id, TOP, titleView.id, BOTTOM)
        set.connect(errorView.id, END, PARENT_ID, END)
        set.connect(errorView.id, BOTTOM, PARENT_ID, BOTTOM)

        set.connect(loadingIndicator.id, START, PARENT_ID, START)
        set.connect(loadingIndicator.id, TOP, titleView.id, BOTTOM)
        set.connect(loadingIndicator.id, END, PARENT_ID, END)
        set.connect(loadingIndicator.id, BOTTOM, PARENT_ID, BOTTOM)

        set.connect(countryPicker.id, START, PARENT_ID, START)
        set.connect(countryPicker.id, TOP, titleView.id, BOTTOM)
        set.connect(countryPicker.id, END, PARENT_ID, END)
        // The picker stretches from the bottom of the title down to the top of the apply button.
        set.connect(countryPicker.id, BOTTOM, applyButton.id, TOP)

        set.connect(dimOverlay.id, START, countryPicker.id, START)
        set.connect(dimOverlay.id, TOP, countryPicker.id, TOP)
        set.connect(dimOverlay.id, END, countryPicker.id, END)
        set.connect(dimOverlay.id, BOTTOM, countryPicker.id, BOTTOM)

        set.connect(applyButton.id, START, PARENT_ID, START, spacing)
        set.connect(applyButton.id, END, PARENT_ID, END, spacing)
        set.connect(applyButton.id, BOTTOM, PARENT_ID, BOTTOM, spacing)

        set.applyTo(this)
    }

    /**
     * Shows the picker, its strip and the apply button, and hides the spinner and the error view.
     */
    override fun getTitle() {

        loadingIndicator.visibility = View.GONE

        errorView.visibility = View.GONE

        dimOverlay.visibility = View.VISIBLE
        countryPicker.visibility = View.VISIBLE
        applyButton.visibility = View.VISIBLE
    }

    /**
     * Network error state: the error view is shown with retryAction, while the picker and apply
     * button become INVISIBLE and the strip GONE.
     */
    override fun onCancel() {

        loadingIndicator.visibility = View.GONE

        errorView.visibility = View.VISIBLE
        errorView.setNetworkError(retryAction)
        countryPicker.visibility = View.INVISIBLE

        dimOverlay.visibility = View.GONE
        applyButton.visibility = View.INVISIBLE
    }

    /**
     * The same layout as onCancel, but the error view gets the API error variant.
     */
    override fun onSelected(countryId: String) {

        loadingIndicator.visibility = View.GONE

        errorView.visibility = View.VISIBLE
        errorView.setApiError(retryAction)
        countryPicker.visibility = View.INVISIBLE

        dimOverlay.visibility = View.GONE
        applyButton.visibility = View.INVISIBLE
    }

    /**
     * Loading state: only the spinner is visible; the picker and apply button stay INVISIBLE, so
     * their space is kept.
     */
    override fun onRetry() {

        loadingIndicator.visibility = View.VISIBLE
        countryPicker.visibility = View.INVISIBLE

        errorView.visibility = View.GONE

        dimOverlay.visibility = View.GONE
        applyButton.visibility = View.INVISIBLE
    }

    /**
     * Hides the spinner, error view, strip and apply button, but leaves the picker's visibility as
     * it was.
     */
    override fun onClear() {

        loadingIndicator.visibility = View.GONE

        errorView.visibility = View.GONE

        dimOverlay.visibility = View.GONE
        applyButton.visibility = View.INVISIBLE
    }

    companion object {

        const val viewType = 0
    }
}
