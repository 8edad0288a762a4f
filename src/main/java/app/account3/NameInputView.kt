/*
 * Builds the change-name screen on a NewListView, pre-filling the current name and re-checking the
 * input on every text change. The watcher sets an error message on the field and enables the
 * Change button only when the input passes the name rule and differs from the starting name. The
 * submit and close callbacks go straight to the base view.
 */
package app.account3

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import app.localization2.CustomerStrings
import app.localization2.ValidationStrings
import app.ui.util.FieldRule
import app.ui.util.validate
import com.velroren.android.ui.screen.newList.NewListView

@SuppressLint("ViewConstructor")
class NameInputView(
    context: Context,
    name: String,
    onClose: () -> Unit,
    onNameSubmitted: (String) -> Unit,
) : NewListView(context, onClose, onNameSubmitted) {

    init {
        actionBar.title = CustomerStrings.getString("name", "Name")
        button.text = CustomerStrings.getString("change", "Change")
        // Starts disabled; only the watcher below turns it on.
        button.isEnabled = false
        editText.setText(name, true)

        editText.editText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun afterTextChanged(text: Editable?) {
                var isValidInput = false
                // A throw from validate leaves isValidInput false, so the input counts as invalid
                // instead of crashing the view.
                runCatching {
                    isValidInput = editText.editText.validate(FieldRule.RequiredRule(FieldRule.Constraint.NameConstraint()))
                }
                if (!isValidInput) {
                    // Blank input gets the empty-field message; any other failing input gets the
                    // invalid-characters message. Both replace [Field] with the field hint.
                    if (text.isNullOrBlank()) {
                        editText.error = ValidationStrings.getString("empty", "[Field] cannot be empty")
                                .replace("[Field]", editText.hint)
                    } else {
                        editText.error = ValidationStrings.getString("invalidChar", "Invalid characters detected. Please enter a valid [Field].")
                                .replace("[Field]", editText.hint)
                    }
                } else {
                    editText.error = null
                }
                // For example, with the original name "Ann", typing a valid "Anna" enables the
                // button, and retyping "Ann" disables it again even though it is valid.
                button.isEnabled = text?.toString() != name && isValidInput
            }

        })
    }

}
