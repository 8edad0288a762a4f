/*
 * Shows a bottom sheet that asks the user to confirm a cart change for an area and, once
 * confirmed, tells the parent fragment to refresh. onAttach takes the parent fragment as the
 * Updatable listener, and onCreate reads the area id from the arguments. The view's Update button
 * calls requestBoundary on the view model, and onViewCreated waits for its updateCartEvent before
 * it notifies the listener and closes.
 */
package com.velroren.android.ui.screen.myAddresses.select.changeCart

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.callback2.AreaViewModel
import app.callback2.Updatable
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import app.localization2.SharedStrings
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.ErrorViewModel

/**
 * Returned by getInt when the "area_id" key is missing, so it marks an argument that was never
 * set.
 */
private const val DEFAULT_VALUE: Int = -1

class CartChangeDialog: BaseBottomSheetDialogFragmentState<CartChangeView, AreaViewModel>() {
    private val source = Source.CartChangeDialog
    var listener: Updatable? = null

    private var areaId: Int? = null
  /**
   * This is created lazily on first access, so areaId must already be read in onCreate by then, or
   * the parameters get a null id.
   */
  private val cartViewModel: AreaViewModel by viewModel {
    parametersOf(areaId, SharedStrings.errorMessage)
  }

    override fun createContentView(inflater: LayoutInflater): View {
        return CartChangeView(requireContext()
            , onUpdate = {cartViewModel.requestBoundary()}
            , onCancel = ::dismiss)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The parent fragment must implement Updatable; any other parent makes this cast fail,
            // and the error is rethrown with a clearer message.
            listener = parentFragment as Updatable
        } catch (e: ClassCastException) {
            throw java.lang.ClassCastException("implement Updatable interface In your fragment")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        areaId = arguments?.getInt("area_id", DEFAULT_VALUE)
        if(areaId == DEFAULT_VALUE) throw IllegalArgumentException("Pass areaId with newInstance!")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission means the boundary was stored, so the parent is told to update before the
        // sheet closes.
        cartViewModel.updateCartEvent.observe(viewLifecycleOwner) {
            listener?.update()
            dismiss()
        }
    }

    override fun getContentHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT
    override val viewModel: AreaViewModel get() = cartViewModel
}
