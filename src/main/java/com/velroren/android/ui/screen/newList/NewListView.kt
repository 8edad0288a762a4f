/*
 * Builds the sheet's content: a titled page holding a name field and an Add button in a padded
 * vertical layout. The keyboard's done action and the button both call submit. It passes the text
 * to onNameSubmitted only if the field's rule passes and the text is not blank.
 */
package com.velroren.android.ui.screen.newList

import android.annotation.SuppressLint
import android.content.Context
import android.widget.LinearLayout

import app.localization2.MyListsStrings
import app.localization2.SharedStrings
import app.ui.EditTextHolder
import app.ui.util.FieldRule
import app.ui2.MarginUtils
import units.dpToPx
import com.velroren.android.ui.view.BaseButton
import com.velroren.android.ui.view.PageContainer
import com.velroren.nzcodebase.ui.LinearParams

/**
 * The constructor takes callbacks, so the view has no standard constructors and cannot be inflated
 * from XML.
 */
@SuppressLint("ViewConstructor")
open class NewListView(
    context: Context,
    onRetry: () -> Unit,
    private val onNameSubmitted: (String) -> Unit
) : PageContainer.StatefulContainer.StatefulActionPage(context, onRetry) {

    companion object {
        const val FLAG_NONE = 0
    }

    override val retryAction: () -> Unit
        get() = {}

    val editText: EditTextHolder.EditField
    val button: BaseButton.SecondaryButton

    init {
        // 20 dp in pixels is used for the side and bottom padding and for the button's top margin.
        val padding = dpToPx(20)

        actionBar.setTitle(MyListsStrings.getString("addNewList", "Add New List"))

        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL

            setPaddingRelative(padding, 0, padding, padding)
        }

        editText = EditTextHolder.EditField(this.context, true).also {
            it.setHint(SharedStrings.getString("name", "Name"))

            // The field is required, with a minimum of 2 under its rule; validate in submit checks
            // this.
            it.setValidationType(FieldRule.RequiredRule(FieldRule.Constraint.MinimumConstraint(2)))

            it.setupInput()

            it.setOnDoneListener {
                submit()
            }
        }

        layout.addView(
            editText,
            LinearParams.matchWidthWrapHeight()
        )

        button = BaseButton.SecondaryButton(this.context).also { button ->
            button.text = MyListsStrings.getString("add", "Add")
            button.setOnClickListener {
                submit()
            }
        }

        layout.addView(
            button,
            LinearParams.matchWidthWrapHeight().also {
                MarginUtils.setMargins(it, 0, padding, 0, 0)
            })

        // showContent switches the stateful page to its content state, so the form is visible as
        // soon as it is built.
        setContentView(layout)

        showContent()
    }

    fun submit() {
        if (editText.validate()) {
            // This blank check runs only after validate passes. Text made only of whitespace
            // therefore gets its own error, even if the length rule accepts it.
            if (editText.text.isBlank()) {
                editText.setError(
                    MyListsStrings.getString(
                        "blankNameError",
                        "Name can not be blank"
                    )
                )
            } else {
                // The text is passed as entered, without trimming.
                onNameSubmitted(editText.text)
            }
        }
    }
}
