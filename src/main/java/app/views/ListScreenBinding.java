/*
 * Groups five views of one screen layout into a single immutable holder, so callers reach each
 * view through a public final field.
 */
package app.views;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

public final class ListScreenBinding {
    /**
     * Stores each argument unchanged with no null checks, so a null view passed here stays null in
     * its field.
     */
    public ListScreenBinding(
            ConstraintLayout rootView,
            MaterialToolbar toolbar,
            RecyclerView list,
            Group emptyGroup,
            TextView emptyLabel) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.list = list;
        this.emptyGroup = emptyGroup;
        this.emptyLabel = emptyLabel;
    }

    public final ConstraintLayout rootView;

    public final MaterialToolbar toolbar;

    public final RecyclerView list;

    public final Group emptyGroup;

    public final TextView emptyLabel;



}
