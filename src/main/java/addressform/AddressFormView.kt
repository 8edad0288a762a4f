/*
 * A vertically scrolling address form that holds its field views in one vertical LinearLayout and
 * checks them through static validation over any view tree. The click callbacks passed to the
 * constructor are only stored as public properties here. isValid walks the children of a group by
 * type and recurses into nested groups. For each checked field, setErrorBackground either draws an
 * error outline or restores the field's normal background, so calling isValid again after the user
 * makes edits clears outlines that no longer apply.
 */
package addressform

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.core.view.children
import com.velroren.android.entity.model.Address
import com.velroren.android.ui.screen.myAddresses.detail.core.AddressDetail
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressAreaField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressCheckboxView
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressEditText
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressEnumChipField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressMapField
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressPhoneEditText
import com.velroren.android.ui.screen.myAddresses.detail.fields.AddressSelectCountryField
import app.localization2.AppColors
import units.dpToPx
import drawables.drawable
import com.velroren.nzcodebase.ui.FrameLayoutParams

@SuppressLint("ViewConstructor")
class AddressFormView(
    context: Context,
    val onAreaFieldClick: (AddressDetail.AddressField.AreaField) -> Unit,
    val onMapClick: (AddressDetail.AddressField.MapField) -> Unit,
    val onCountryClick: (AddressDetail.AddressField.CountryField) -> Unit,
    val onPhoneFieldClick: (AddressDetail.AddressField.PhoneField) -> Unit,
    val onCheckboxClick: (AddressCheckboxView) -> Unit
) : ScrollView(context) {

    /**
     * Relative padding puts 20dp on the start, top and bottom and none on the end, and start
     * follows the layout direction.
     */
    val layout = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setPaddingRelative(dpToPx(20), dpToPx(20), 0, dpToPx(20))
    }

    init {
        // With clipping off, children can draw into the scroll view's padding area instead of
        // being cut at its edge.
        clipToPadding = false
        // The inner layout is the single child a ScrollView allows, so field views are added to it
        // and not to this view.
        addView(layout, FrameLayoutParams.matchHeight())
    }

    companion object {
        // Checks every field in the group, nested groups included, and marks the failed ones
        @JvmStatic
        fun isValid(viewCallback: ViewGroup): Boolean {
            // Every child is checked even after one fails, so all invalid fields get outlined in
            // one pass. A group with no children returns true.
            var hasErrors = false

            for (child in viewCallback.children) {
                val status: Boolean = when (child) {
                    is AddressAreaField -> {
                        // A null first failed validation means the field passes. On a pass, the
                        // area and map fields restore their own backgrounds through
                        // updateBackground.
                        val firstFailedValidation = child.field.firstFailedValidation()
                        setErrorBackground(child, firstFailedValidation) { child.updateBackground() }
                        firstFailedValidation == null
                    }

                    is AddressMapField -> {
                        val firstFailedValidation = child.field.firstFailedValidation()
                        setErrorBackground(child, firstFailedValidation) { child.updateBackground() }
                        firstFailedValidation == null
                    }

                    is AddressSelectCountryField -> {
                        // The country field restores its background through applyBackground
                        // instead of updateBackground.
                        val firstFailedValidation = child.field.firstFailedValidation()
                        setErrorBackground(child, firstFailedValidation) { child.applyBackground() }
                        firstFailedValidation == null
                    }

                    is AddressPhoneEditText -> child.validate()
                    is AddressEditText -> child.validate()

                    is AddressEnumChipField -> {
                        // Chip fields pass no reset lambda, so a passing chip field has its
                        // background cleared to null.
                        val firstFailedValidation = child.field.firstFailedValidation()
                        setErrorBackground(child, firstFailedValidation)
                        firstFailedValidation == null
                    }

                    is ViewGroup -> isValid(child)

                    else -> true
                }

                // A single false from any field, or from a nested group, makes the whole result
                // false.
                if (!status) hasErrors = true
            }

            return !hasErrors
        }

        /**
         * On a failure the view gets a 1dp stroke in the snackbar error colour with 8dp corners,
         * which replaces its current background. On a pass resetBackground runs instead.
         */
        private fun setErrorBackground(
            field: View,
            firstFailedValidation: Address.Fields.Item.Validation?,
            resetBackground: () -> Unit = { field.background = null }
        ) {
            if (firstFailedValidation == null) {
                resetBackground()
            } else {
                field.background = field.context.drawable {
                    stroke(dpToPx(1), AppColors.SnackbarColors.ERROR_TEXT)
                    cornerRadius(dpToPx(8))
                }
            }
        }
    }
}
