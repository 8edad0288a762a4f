package com.velroren.android

import app.areas.AreaFilter
import app.areas.AreaListState
import app.calendar.CalendarManager
import app.callback2.AreaViewModel
import app.country.manager.LocationStore
import app.environment.EnvironmentsProvider
import app.json.LocationInfo
import app.localization2.LanguageRepository
import app.norbevik.NorbeVikViewModel
import app.paging.list.DeleteAccountConfirmationViewModel
import app.preferences.NotificationManager
import app.refresh.ItemListViewModel
import app.shoplist.ShoppingListRepository
import app.startup.StartupViewModel
import app.version.VersionCodeManager
import app.account.delete.DeleteAccountConfirmViewModel
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.core.environment.EnvironmentManager
import com.velroren.android.ui.screen.checkout.CheckoutViewModel
import com.velroren.android.ui.screen.checkout.bank.OpenBankInAppViewModel
import com.velroren.android.ui.screen.orderDetail.OrderDetailViewModel
import com.velroren.android.ui.screen.saveToList.SaveToListViewModel
import com.velroren.android.ui.screen.setting.country.ChangeCountryViewModel
import com.velroren.android.ui.screen.setting.logout.LogoutViewModel
import com.velroren.android.ui.screen.storeLocator.StoreLocatorViewModel
import coordinator.AppCoordinator
import deleteaccount.DeleteAccountReasonViewModel
import filter.FilterController
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module

/**
 * The body of appModule: registers each definition of this package for the type its consumers
 * inject. single keeps one instance for the app, factory builds one per lookup, viewModel one per
 * ViewModelStore (a SavedStateHandle asked for by a view model comes from that store).
 */
object AppModuleDefinition : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            // Preferences and app state
            factory { AppModuleDef1(this, it) }
            single<AppStageManager> { AppModuleDef2(this, it) }
            factory<NotificationManager> { AppModuleDef3(this, it) }
            factory { AppModuleDef25(this, it) }
            factory<VersionCodeManager> { SharedPrefsVersionStoreCreator(this, it) }
            single<LocationStore> { CountryManagerFactory(this, it) }
            factory<LocationInfo> { AppModuleDef17(this, it) }
            factory { AppModuleDef18(this, it) }

            // Shared holders: single, so every consumer sees the same instance
            single { AppModuleDef11(this, it) }
            single { AppModuleDef12(this, it) }
            single { AppModuleDef13(this, it) }
            single { AppModuleDef19(this, it) }
            single { AppCoordinator(get()) }

            // Environments and language
            factory<EnvironmentsProvider> { AppModuleDef20(this, it) }
            single<EnvironmentManager> { AppModuleDef21(this, it) }
            single<LanguageRepository> { AppModuleDef22(this, it) }
            factory { AppModuleDef16(this, it) }

            // Managers, controllers and use cases
            factory<AreaListState> { AppModuleDefinition6(this, it) as AreaFilter }
            factory<CalendarManager> { AppModuleDef10(this, it) }
            factory { AppModuleDef14(this, it) }
            factory { AppModuleDef23(this, it) }
            factory { AppModuleDef24(this, it) }
            factory { AppModuleDef26(this, it) }
            factory<CheckoutManager> { CheckoutManagerDefinition(this, it) }
            factory<FilterController> { FilterControllerImplFactory(this, it) }
            factory<ShoppingListRepository> { MyListManagerDefinition(this, it) }

            // View models
            factory { AppModuleDef27(this, it) }
            viewModel { AppModuleDef28(this, it) }
            viewModel { AppModuleDef29(this, it) }
            viewModel { AppModuleDefinition53(this, it) as SaveToListViewModel }
            viewModel { AppModuleDefinition54(this, it) as ItemListViewModel }
            viewModel { AppModuleDefinition55(this, it) as app.account3.AccountViewModel }
            viewModel { AppModuleDefinition56(this, it) as ChangeCountryViewModel }
            viewModel { AppModuleDefinition57(this, it) as OrderDetailViewModel }
            viewModel { AppModuleDefinition58(this, it) as CheckoutViewModel }
            viewModel { AppModuleDefinition59(this, it) as OpenBankInAppViewModel }
            viewModel { AppModuleDefinition60(this, it) as AreaViewModel }
            viewModel { AppModuleDefinition61(this, it) as StartupViewModel }
            viewModel { AppModuleDefinition62(this, it) as StoreLocatorViewModel }
            viewModel { AppModuleDefinition63(this, it) as DeleteAccountReasonViewModel }
            viewModel { AppModuleDefinition64(this, it) as DeleteAccountConfirmViewModel }
            viewModel { AppModuleDefinition65(this, it) as DeleteAccountConfirmationViewModel }
            viewModel { AppModuleDefinition66(this, it) as NorbeVikViewModel }
            viewModel { AccountViewModelDefinition(this, it) }
            viewModel { AccountViewModelFactory(this, it) }
            viewModel { AddressDetailViewModelFactory(this, it) }
            viewModel { AppLocaleViewModelCreator(this, it) }
            viewModel { AppStageViewModelFactory(this, it) }
            viewModel { BaseAddressesViewModelFactory(this, it) }
            viewModel { BrandsViewModelFactory(this, it) }
            viewModel { CartViewModelFactory(this, it) }
            viewModel { CategoriesViewModelFactory(this, it) }
            viewModel { ContactUsViewModelFactory(this, it) }
            viewModel { FilterSortViewModelFactory(this, it) }
            viewModel { HomeViewModelFactory(this, it) }
            viewModel { LanguageViewModelFactory(this, it) }
            viewModel { ListItemViewModelFactory(this, it) }
            viewModel { ListRenameViewModelFactory(this, it) }
            viewModel { LoginViewModelFactory(this, it) }
            viewModel { MapViewModelFactory(this, it) }
            viewModel { MyListViewModelFactory(this, it) }
            viewModel { NotifyMeListViewModelDefinition(this, it) }
            viewModel { OrderListViewModelFactory(this, it) }
            viewModel { PackageConfigurationViewModelDefinition(this, it) }
            viewModel { PackageDetailViewModelDefinition(this, it) }
            viewModel { PackageListViewModelDefinition(this, it) }
            viewModel { ProductDetailViewModelFactory(this, it) }
            viewModel { ProductListViewModelFactory(this, it) }
            viewModel { ProductSummaryViewModelDefinition(this, it) }
            viewModel { SearchViewModelFactory(this, it) }
            viewModel { SelectAreaViewModelFactory(this, it) }
            viewModel { SelectCountryViewModelFactory(this, it) }
            viewModel { SettingViewModelFactory(this, it) }
            viewModel { ShortcutsViewModelDefinition(this, it) }
            viewModel { SubscriptionCheckoutViewModelDefinition(this, it) }
            viewModel { SubscriptionSelectAddressViewModelDefinition(this, it) }
            viewModel { SubscriptionViewModelCreator(this, it) }
            viewModel { SwitchCountryViewModelDefinition(this, it) }
            viewModel { WalletBalanceViewModelDefinition(this, it) }
            viewModel { WalletHistoryViewModelDefinition(this, it) }
            viewModel { WalletViewModelDefinition(this, it) }
            // The error text is the caller's one parameter.
            viewModel { LogoutViewModel(get(), get(), get(), get(), it.get()) }
        }
    }
}
