package app.country3

import android.annotation.SuppressLint
import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coroutines.internal.AppUtils
import app.localization2.SettingsStrings
import app.ui.country.UiChangeCountry
import app.ui.listener.TopSpacingDecoration
import com.velroren.android.ui.view.PageContainer

/**
 * The country list of the change-country sheet: a close action bar titled "Country" over the list
 * of countries. A tap on a row goes to countryListener; the error state's retry runs refresh.
 */
@SuppressLint("ViewConstructor")
class CountryPickerDialog(
    context: Context,
    countryListener: (UiChangeCountry) -> Unit,
    refresh: () -> Unit,
    close: () -> Unit,
) : PageContainer.StatefulContainer.StatefulActionPage(context, close) {

    override val retryAction: () -> Unit = refresh

    val adapter = CountryAdapter(countryListener)

    val recyclerView: RecyclerView

    init {
        // 20dp in pixels, used as padding on every side and as the spacing decoration.
        val padding = AppUtils.dpToPx(20)
        // "country" is the lookup key and "Country" the fallback text.
        actionBar.setTitle(SettingsStrings.getString("country", "Country"))
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            setPadding(padding, padding, padding, padding)
            addItemDecoration(TopSpacingDecoration(padding))
            adapter = this@CountryPickerDialog.adapter
        }
        // The list is the page's only content view.
        setContentView(recyclerView)
    }
}
