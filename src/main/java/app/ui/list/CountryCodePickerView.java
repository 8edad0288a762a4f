/*
 * Builds a swipeable stateful page that shows a search field in the action bar above a padded
 * recycler view. Row taps are handled by the adapter, which is built around onCountrySelected.
 * Search input goes to onSearchDone. The retry callback is stored on the page and handed back
 * through the getRetryAction override. All wiring happens once in the constructor, so nothing
 * needs to be called afterwards to make the page usable.
 */
package app.ui.list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;

import app.coroutines.internal.AppUtils;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.localization2.AppColors;
import app.localization2.ContactStrings;

import app.ui.SearchField;
import app.ui.country.UiChangeCountry;
import drawable.DrawableBuilder;
import app.ui.listener.DividerDecoration2;

import app.ui2.MarginUtils;

import com.velroren.android.ui.view.PageContainer.StatefulContainer.StatefulSimplePage.SwipeStatefulPage;

import com.velroren.nzcodebase.ui.LinearParams;
import com.velroren.nzcodebase.ui.LinearParams.LinearParamsFactory;

@SuppressLint("ViewConstructor")
public final class CountryCodePickerView extends SwipeStatefulPage {

    /**
     * Attached to the recycler view below and built with the selection callback, so row taps are
     * reported through onCountrySelected.
     */
    public final CellAdapter adapter;
    public final Function0<Unit> retryAction;

    public CountryCodePickerView(
            Context context,
            Function1<? super UiChangeCountry, Unit> onCountrySelected,
            Function1<? super String, Unit> onSearchDone,
            Function0<Unit> retryAction
    ) {
        super(context);
        this.retryAction = retryAction;

        adapter = new CellAdapter(onCountrySelected);

        // onSearchDone is passed both here and to the done-click listener, so the same callback
        // receives both kinds of search events.
        final SearchField searchView = new SearchField(context, onSearchDone, 500L);
        searchView.setHint(
                ContactStrings.INSTANCE.getString("searchCountryCode", "Search country code")
        );
        searchView.setOnDoneClickListener(onSearchDone);
        int defaultGravity = LinearParams.DEFAULT_GRAVITY;
        LinearParams searchParams = LinearParamsFactory.matchAndWrap();
        // Horizontal margins are 20dp. The bottom margin is half of 20dp in pixels, using integer
        // division, so 55px becomes 27px.
        MarginUtils.setMargins(searchParams, AppUtils.dpToPx(20), 0, AppUtils.dpToPx(20), AppUtils.dpToPx(20) / 2);
        getActionBar().addView(searchView, searchParams);

        getActionBar().setTitle(
                ContactStrings.INSTANCE.getString("selectCountryCode", "Select country code")
        );
        // INVISIBLE, not GONE, keeps the back button's space, so the search field and title stay
        // where they would be if it were shown.
        getActionBar().getBackButton().setVisibility(View.INVISIBLE);

        getRecyclerView().setAdapter(adapter);
        RecyclerView recyclerView = getRecyclerView();
        // With clipping off, rows scroll through the 20dp padding instead of being cut off at its
        // inner edge.
        recyclerView.setClipToPadding(false);
        // A null item animator turns off the default add, remove and change animations when the
        // list updates.
        recyclerView.setItemAnimator(null);
        int padding = AppUtils.dpToPx(20);
        recyclerView.setPadding(padding, padding, padding, padding);

        // The divider drawable has a 1dp stroke and a light gray fill. It is passed with a 20dp
        // value to the decoration that draws between rows.
        DrawableBuilder drawableBuilder = new DrawableBuilder(context);
        int strokeWidth = AppUtils.dpToPx(1);
        drawableBuilder.properties.strokeWidth = strokeWidth;
        drawableBuilder.setFillColor(((AppColors.InputColors) null).LIGHT_GRAY_FILL);
        Drawable drawable = drawableBuilder.build();
        recyclerView.addItemDecoration(
                new DividerDecoration2(context, drawable, AppUtils.dpToPx(20))
        );

    }


    /**
     * Returns the callback given to the constructor, so the page's retry action is the one its
     * creator supplied.
     */
    @Override
    public Function0<Unit> getRetryAction() {
        return retryAction;
    }
}
