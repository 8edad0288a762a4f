/*
 * A page that lists countries in a RecyclerView backed by a CountryAdapter, titled with the
 * localized "country" string. The constructor builds the list, pads it, adds matching spacing
 * above items, and installs it as the page content. Picking an entry goes through the
 * selectCountryAction handed to the adapter. The close action goes to the parent page, and the
 * retry action is kept for getRetryAction.
 */
package app.country3;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.coroutines.internal.AppUtils;
import app.localization2.SettingsStrings;
import app.ui.listener.TopSpacingDecoration;

import dk.d_2;

import app.functions.l_2;

@SuppressLint("ViewConstructor")
public final class CountryPickerDialog extends com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulActionPage {

    public final nk.a_2<d_2> retryAction;
    public final CountryAdapter adapter;
    public final RecyclerView recyclerView;

    public CountryPickerDialog(
            Context context,
            nk.a_2 closeAction,
            nk.a_2 retryAction,
            l_2 selectCountryAction
    ) {
        super(context, closeAction);
        this.retryAction = retryAction;
        // 20 dp converted to pixels for the current density, used both as padding on every side
        // and as the item spacing.
        int padding = AppUtils.dpToPx(20);
        adapter = new CountryAdapter(selectCountryAction);
        getActionBar().setTitle(SettingsStrings.INSTANCE.getString("country", "Country"));
        RecyclerView view = new RecyclerView(context, null);
        view.setLayoutManager(new LinearLayoutManager(1));
        view.setPadding(padding, padding, padding, padding);
        view.h(new TopSpacingDecoration(padding));
        view.setAdapter(adapter);
        this.recyclerView = view;
        setContentView(recyclerView);
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    @Override
    public nk.a_2<d_2> getRetryAction() {
        return retryAction;
    }
}
