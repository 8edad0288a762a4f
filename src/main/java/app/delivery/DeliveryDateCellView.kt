package app.delivery

import android.content.Context
import app.ui.SelectableTextPill

/**
 * One date of a time-slot delivery: its day and date on two lines, selected like a text pill.
 */
class DeliveryDateCellView(context: Context) : SelectableTextPill(context)
