package com.velroren.android.ui.architecture

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import app.alerts.alertRenderer
import ui.base.ErrorViewModel

abstract class BaseBottomSheetDialogFragmentVM<V : View, VM : ErrorViewModel> : BaseBottomSheetFragment<V>() {

    protected abstract val viewModel: VM

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered on every view creation, so each alert the view model emits is shown through
        // alertRenderer.
        viewModel.events.observe(viewLifecycleOwner, Observer { alert ->
            alertRenderer.showAlert(alert)
        })
    }
}
