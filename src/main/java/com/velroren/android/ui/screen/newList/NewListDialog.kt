/*
 * Shows a bottom sheet where the user enters a list name, which is then looked up through the view
 * model's user repository. NewListView passes the submitted name to the callback below, which runs
 * the lookup in the view model's scope. A Data result is written to items, and the observer set up
 * in onViewCreated then refreshes the parent and dismisses the sheet. The parent fragment must
 * implement Refreshable, which onAttach enforces.
 */
package com.velroren.android.ui.screen.newList

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.lifecycle.viewModelScope
import app.localization2.SharedStrings
import app.navigation.ViewState
import app.refresh.ItemListViewModel
import app.refresh.Refreshable
import app.result.ApiResult
import com.velroren.android.ui.architecture.BaseBottomSheetDialogFragmentState
import com.velroren.android.ui.screen.Source
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import ui.base.ErrorViewModel

class NewListDialog : BaseBottomSheetDialogFragmentState<NewListView, ItemListViewModel>() {

    private val source = Source.NewListDialog

    fun getScreenViewModel(): ErrorViewModel {
        return viewModel
    }

    /**
     * The view model is created with the error message current at creation.
     */
    override val viewModel by viewModel<ItemListViewModel> { parametersOf(SharedStrings.errorMessage) }

    override fun getContentHeight(): Int {
        return FrameLayout.LayoutParams.WRAP_CONTENT
    }

    override fun createContentView(inflater: LayoutInflater): View {
        // The first callback goes to the page as its retry action and closes the sheet; the second
        // receives the name once NewListView has accepted it.
        return NewListView(requireContext(), { dismiss() }) { listName ->
            viewModel.apply {
                viewModelScope.launch {
                    // Loading is set before the call and Data after every branch, so the loading
                    // state also ends after errors and empty results.
                    updateState(ViewState.Loading)
                    // Only the Data branch writes items, and that write is what makes the sheet
                    // close; Empty and ApiError leave it open with nothing shown.
                    when (val result = userRepository.findListItemByCode(listName)) {
                        is ApiResult.Data -> items.value = result.data.items
                        is ApiResult.Empty -> {}
                        is ApiResult.ApiError -> {}
                        is ApiResult.NetworkError -> showError(networkErrorMsg)
                    }
                    updateState(ViewState.Data)
                }
            }
        }
    }

    var listener: Refreshable? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // onAttach runs before onViewCreated, so the listener is already set when the items
        // observer is registered.
        listener = try {
            parentFragment as Refreshable
        } catch (e: ClassCastException) {
            throw ClassCastException("implement OnNewListListener interface In your fragment")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each items update refreshes the parent and dismisses, tied to the view's lifecycle so it
        // stops once the view is destroyed.
        viewModel.items.observe(viewLifecycleOwner) {
            listener?.refresh()
            dismiss()
        }
    }
}
