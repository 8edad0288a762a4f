/*
 * Loads one package's detail from PackageApi and converts it for display, using the app locale
 * read once at construction. Both init and requestDetail set Loading and launch the same fetch in
 * viewModelScope. A success publishes a new UIPackageDetail in state and then reports Data. Each
 * failure maps to its own ViewState and leaves state as it was.
 */
package com.velroren.android.ui.screen.subscription.detail

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.result.ApiResult
import ui.base.StageStateViewModel
import com.velroren.android.ui.screen.subscription.detail.core.PackageDetailScreenArgs
import com.velroren.android.ui.screen.subscription.detail.core.UIPackageDetail
import com.velroren.android.ui.screen.subscription.detail.core.toUiModel
import kotlinx.coroutines.launch
import locale.GetCurrentAppLocaleUseCase
import app.network.repository.PackageApi
import app.navigation.ViewState

class PackageDetailViewModel(
    getCurrentAppLocaleUseCase: GetCurrentAppLocaleUseCase,
    val screenArgs: PackageDetailScreenArgs,
    private val packageRepository: PackageApi
) : StageStateViewModel() {

    private val appLocale = getCurrentAppLocaleUseCase()
    val state =
        MutableLiveData<UIPackageDetail>()

    init {
        updateState(ViewState.Loading)
        viewModelScope.launch {
            fetchDetail()
        }
    }

    /**
     * The fragment passes this to the view as the retry callback; it repeats the init sequence.
     */
    fun requestDetail() {
        updateState(ViewState.Loading)
        viewModelScope.launch {
            fetchDetail()
        }
    }

    private suspend fun fetchDetail() {
        val result =
            packageRepository.getPackageDetail(screenArgs.requirements.packageModel.id)
        when (result) {
            is ApiResult.Data -> {
                // State is set before Data is reported, so the model is already present when the
                // Data stage is seen.
                state.value = result.data.toUiModel(
                    appLocale = appLocale
                )
                updateState(
                    ViewState.Data
                )
            }

            is ApiResult.ApiError -> {
                updateState(
                    ViewState.ApiError(
                        result.message
                    )
                )
            }

            is ApiResult.Empty -> {
                updateState(
                    ViewState.Empty
                )
            }

            is ApiResult.NetworkError -> {
                updateState(
                    ViewState.NetworkError
                )
            }
        }
    }

}
