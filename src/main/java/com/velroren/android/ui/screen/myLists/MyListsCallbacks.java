package com.velroren.android.ui.screen.myLists;

import com.velroren.android.ui.architecture.NavigationKt;

import app.login.sheet.AccountActionListener;

public final class MyListsCallbacks implements AccountActionListener {
    public final MyListsFragment fragment;

    public MyListsCallbacks(MyListsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAction() {

        MyListViewModel viewModel = this.fragment.getViewModel();
        String shareHash = viewModel.getRequirements().getShareHash();
        // Saving needs the share hash from the view model's requirements; when it is null,
        // onAction does nothing and reports nothing.
        if (shareHash != null) {
            MyListViewModelSaveSharedListKt.saveSharedList(viewModel, shareHash);
        }

    }

    @Override
    public void onDismissed() {

        NavigationKt.navigateUp(this.fragment);

    }
}
