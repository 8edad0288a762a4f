package com.velroren.android.ui.screen.myLists;

import util.ViewStyler;

import com.velroren.android.ui.architecture.NavigationKt;

import app.login.sheet.AccountActionListener;

public final class MyListsCallbacks implements AccountActionListener {
    public final MyListsFragment fragment;

    public MyListsCallbacks(MyListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSaveSharedList() {

        MyListViewModel viewModel = this.fragment.getViewModel();
        String listId = viewModel.requirements.listId;
        // Saving needs a list id from the view model's requirements; when it is null,
        // onSaveSharedList does nothing and reports nothing.
        if (listId != null) {
            ViewStyler.launch(ViewStyler.scopeOf(viewModel), null, null, new MyListViewModel$saveSharedList$1(viewModel, listId, null), 3);
        }

    }

    @Override
    public void onNavigate() {

        NavigationKt.navigateUp(this.fragment);

    }
}
