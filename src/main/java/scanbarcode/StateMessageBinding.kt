package scanbarcode

import com.velroren.android.ui.view.StateMessageView
import java.io.File

/** StateMessageView.bindDefault by the names the scanner gives its message. */
fun StateMessageView.bindDefault(picture: File?, message: String?, primaryActionLabel: String?, onPrimaryAction: (() -> Unit)?) =
    bindDefault(image = picture, text = message, buttonText = primaryActionLabel, action = onPrimaryAction)
