/*
 * Builds the app's Koin dependency graph as one module value, appModule, which binds interfaces to
 * implementations and tells Koin how to build each screen's ViewModel. Every definition is a lazy
 * lambda. Nothing here runs until a caller asks the container for a type, and each get() inside a
 * lambda is resolved at that moment from the definitions the running container holds. A single
 * definition gives one shared instance per container, and a factory definition builds a new object
 * on every request. That choice therefore decides which state screens share. Declaration order
 * inside the module does not affect resolution.
 */
package com.velroren.android

import account.AccountViewModel
import accountinfo.AccountInfoViewModel
import accountmenu.AccountMenuViewModel
import app.account.menu.AppLocaleViewModel
import app.viewmodel2.AppStageViewModel
import app.callback2.AreaViewModel
import app.areas.AreaListState
import app.calendar.CalendarManager
import app.cart.CartViewModel
import com.velroren.android.core.analytics.Analytics
import com.velroren.android.core.appStage.AppStageManager
import com.velroren.android.core.checkout.CheckoutManager
import com.velroren.android.core.environment.EnvironmentManager
import com.velroren.android.core.login.LoginController
import com.velroren.android.core.useCase.FreeShippingStatusProvider
import com.velroren.android.core.useCase.SetNotifyMeUseCase
import com.velroren.android.ui.screen.DeepLinkLauncher
import com.velroren.android.ui.screen.MainViewModel
import com.velroren.android.ui.screen.brands.BrandsViewModel
import com.velroren.android.ui.screen.categories.CategoriesViewModel
import com.velroren.android.ui.screen.checkout.CheckoutViewModel
import com.velroren.android.ui.screen.checkout.bank.OpenBankInAppViewModel
import com.velroren.android.ui.screen.freeShipping.FreeShippingViewModel
import com.velroren.android.ui.screen.myAddresses.BaseAddressesViewModel
import com.velroren.android.ui.screen.myAddresses.detail.AddressDetailViewModel
import com.velroren.android.ui.screen.myAddresses.map.MapViewModel
import com.velroren.android.ui.screen.myLists.MyListViewModel
import com.velroren.android.ui.screen.navigator.HomeViewModel
import com.velroren.android.ui.screen.navigator.productSummary.ProductSummaryViewModel
import com.velroren.android.ui.screen.notifyMeList.NotifyMeListViewModel
import com.velroren.android.ui.screen.orderDetail.OrderDetailViewModel
import com.velroren.android.ui.screen.orderList.OrderListViewModel
import com.velroren.android.ui.screen.productDetail.ProductDetailViewModel
import com.velroren.android.ui.screen.productList.ProductListViewModel
import com.velroren.android.ui.screen.productList.filterSort.FilterSortViewModel
import com.velroren.android.ui.screen.saveToList.SaveToListViewModel
import com.velroren.android.ui.screen.search.SearchViewModel
import com.velroren.android.ui.screen.selectArea.SelectAreaViewModel
import com.velroren.android.ui.screen.selectCountry.SelectCountryViewModel
import com.velroren.android.ui.screen.setting.SettingViewModel
import com.velroren.android.ui.screen.setting.country.ChangeCountryViewModel
import com.velroren.android.ui.screen.shortcuts.ShortcutsViewModel
import com.velroren.android.ui.screen.storeLocator.StoreLocatorViewModel
import com.velroren.android.ui.screen.subscription.address.SubscriptionSelectAddressViewModel
import com.velroren.android.ui.screen.subscription.checkout.SubscriptionCheckoutViewModel
import com.velroren.android.ui.screen.subscription.configuration.PackageConfigurationViewModel
import com.velroren.android.ui.screen.subscription.detail.PackageDetailViewModel
import com.velroren.android.ui.screen.subscription.list.PackageListViewModel
import com.velroren.android.ui.screen.switchCountryBottomSheetDialog.SwitchCountryViewModel
import com.velroren.android.ui.screen.wallet.balance.WalletBalanceViewModel
import com.velroren.android.ui.screen.wallet.history.WalletHistoryViewModel
import deleteaccount.DeleteAccountReasonViewModel
import app.account.delete.DeleteAccountConfirmViewModel
import app.paging.list.DeleteAccountConfirmationViewModel
import app.environment.EnvironmentsProvider
import app.events.SingleEventHolder
import filter.FilterController
import app.json.LocationInfo
import app.refresh.ItemListViewModel
import app.ui.language.LanguageViewModel
import app.viewmodel.ListItemViewModel
import locale.AppLocaleUseCase
import locale.GetCurrentAppLocaleUseCase
import app.localization2.LanguageRepository
import app.country.manager.LocationStore
import app.login.sheet.LoginViewModel
import app.notify.SkuNotifier
import app.notifyme.NotifyMeFlowHolder
import org.koin.dsl.module
import zb.AndroidParameterUtils
import payment.PaymentViewModel
import app.preferences.NotificationManager
import app.prefs.PrefsHolder
import app.norbevik.NorbeVikViewModel
import app.rename.ListRenameViewModel
import app.review.ReviewDatePrefs
import app.shoplist.ShoppingListRepository
import app.startup2.AppSplashScreen
import app.startup.StartupViewModel
import app.support.ContactUsViewModel
import app.version.VersionCodeManager
import app.wallet.WalletViewModel

/**
 * A get() with no type argument takes its requested type from the constructor parameter it fills.
 * If no definition for that type is loaded, the failure appears only when the lambda asking for it
 * runs, not when the module is declared.
 */
val appModule = module {
    // This definition has no explicit binding type, so Koin keys it by the concrete class
    // PrefsHolder. Because it is a factory, each consumer receives its own PrefsHolder, built
    // around a freshly resolved argument.
    factory { PrefsHolder(get()) }
    // The first request creates AppStageManagerImpl. Every later request in the same container
    // returns that same object, so whatever it tracks is shared by all consumers.
    single<AppStageManager> { AppStageManagerImpl() }
    // This is bound only under the NotificationManager interface. A request for
    // NotificationManagerImpl itself would find no definition.
    factory<NotificationManager> { NotificationManagerImpl() }
    // LocationStore is a single, so every class that injects it reads and writes one
    // LocationStoreImpl for the container's lifetime.
    single<LocationStore> { LocationStoreImpl() }
    // The lambda names ProductListFilterController without calling a constructor, so each request
    // returns whatever that expression yields. The factory scope does not by itself produce a new
    // object here.
    factory<FilterController> { ProductListFilterController }
    // This follows the same pattern as the filter controller above: AreaListStateImpl is
    // referenced, not constructed.
    factory<AreaListState> { AreaListStateImpl }
    // Because this is a factory, two consumers that ask for CheckoutManager get separate
    // CheckoutManagerImpl objects and share nothing through them.
    factory<CheckoutManager> { CheckoutManagerImpl() }
    // The argument is resolved again on every request. If its own definition is factory-scoped,
    // each repository instance gets its own copy.
    factory<ShoppingListRepository> { ShoppingListRepositoryImpl(get()) }
    factory<VersionCodeManager> { VersionCodeManagerImpl() }
    factory<CalendarManager> { CalendarManagerImpl() }
    // The single scope gives every consumer the same SingleEventHolderImpl instance for as long as
    // the container lives.
    single<SingleEventHolder> { SingleEventHolderImpl() }
    // DeepLinkLauncher and SkuNotifier on the next line are singles as well, so one instance of
    // each is created on first use and then reused.
    single<DeepLinkLauncher> { DeepLinkLauncherImpl() }
    single<SkuNotifier> { SkuNotifierImpl() }
    // A new LoginControllerImpl is built per request, and its one argument is resolved at that
    // time.
    factory<LoginController> { LoginControllerImpl(get()) }
    // No new object is made here. The lambda returns the LanguageRepository single declared
    // further down, so AppLocaleUseCase, GetCurrentAppLocaleUseCase and LanguageRepository all
    // resolve to one LanguageRepositoryImpl. The assignment compiles only because
    // LanguageRepository is a subtype of both use-case types.
    factory<AppLocaleUseCase> { get<LanguageRepository>() }
    // The explicit type argument is required. A bare get() here would infer
    // GetCurrentAppLocaleUseCase from the expected type and resolve this same definition again,
    // recursing without end.
    factory<GetCurrentAppLocaleUseCase> { get<LanguageRepository>() }
    // A new AppLocationInfoImpl is built per request around one resolved dependency.
    factory<LocationInfo> { AppLocationInfoImpl(get()) }
    factory<AndroidParameterUtils> { AndroidParameterUtilsRepository(get()) }
    // One AnalyticsProvider is created on first request and handed to every consumer of Analytics
    // afterwards.
    single<Analytics> { AnalyticsProvider() }
    factory<EnvironmentsProvider> { EnvironmentsProviderImpl() }
    // Both constructor arguments are resolved once, when the singleton is first built. The
    // singleton then keeps them for its whole lifetime, even if their own definitions are
    // factories.
    single<EnvironmentManager> { EnvironmentManagerImpl(get(), get()) }
    // This single is also what the two locale use-case bindings above return. State changed
    // through any of the three types is visible through the others, because they are the same
    // object.
    single<LanguageRepository> { LanguageRepositoryImpl() }
    // Because this is a factory, each consumer gets a separate NotifyMeFlowHolderImpl, unlike the
    // singletons in this block.
    factory<NotifyMeFlowHolder> { NotifyMeFlowHolderImpl() }
    // SetNotifyMeUseCaseImpl takes no constructor arguments and is rebuilt on every request.
    factory<SetNotifyMeUseCase> { SetNotifyMeUseCaseImpl() }
    factory<ReviewDatePrefs> { ReviewDatePrefsGenesis() }
    factory<FreeShippingStatusProvider> { FreeShippingStatusProviderImpl() }
    // From here on, ViewModels are plain factory definitions. Each request builds a new ViewModel
    // along with fresh copies of its factory-scoped dependencies, while any single-scoped
    // dependency it takes is the shared instance.
    factory { FreeShippingViewModel(get()) }
    factory {
        // Named arguments tie each get() to a constructor parameter by name. Reordering the
        // constructor is harmless, but renaming a parameter breaks compilation here until this
        // call is updated.
        MainViewModel(
            prefsHolder = get(),
            singleEventHolder = get(),
            notifyMeFlowHolder = get(),
            deepLinkLauncher = get(),
            accountObserver = get(),
            reminderHelper = get(),
            cartObserver = get(),
            anonymousUserObserver = get(),
            environmentUseCase = get(),
            analytics = get(),
            getProductDetailsUseCase = get(),
            reviewManagerWrapper = get(),
            bottomNavConfig = get(),
        )
    }
    // A new AppSplashScreenImpl is created per request and needs nothing from the container.
    factory<AppSplashScreen> { AppSplashScreenImpl() }
    // Each positional get() is typed by the parameter in its slot, so reordering or retyping this
    // constructor's parameters needs no edit here. Only the number of arguments must still match.
    factory { SelectCountryViewModel(get(), get(), get()) }
    factory { SelectAreaViewModel(get(), get()) }
    // LanguageViewModel takes four dependencies. Each is resolved when this factory runs, so a
    // missing definition surfaces only when the language screen asks for its ViewModel.
    factory { LanguageViewModel(get(), get(), get(), get()) }
    factory { AppStageViewModel(get(), get()) }
    factory { LoginViewModel(get(), get()) }
    factory {
        // Categories and brands below are wired the same way: a get use case, a refresh use case,
        // a resource provider and the language repository, each resolved per request.
        CategoriesViewModel(
            getCategoriesUseCase = get(),
            refreshCategoriesUseCase = get(),
            categoryResourceProvider = get(),
            languageRepository = get(),
        )
    }
    factory {
        BrandsViewModel(
            getFeaturedBrandsUseCase = get(),
            refreshFeaturedBrandsUseCase = get(),
            brandResourceProvider = get(),
            languageRepository = get(),
        )
    }
    factory {
        // The named parameters let this definition stay valid when SettingViewModel's parameters
        // are reordered. Each dependency is resolved anew whenever a SettingViewModel is
        // requested.
        SettingViewModel(
            accountObserver = get(),
            languageRepository = get(),
            prefsHolder = get(),
            windowComposeHolder = get(),
            popupComposeHolder = get(),
            settingResourceProvider = get(),
            appStageManager = get(),
            confirmationManager = get(),
            environmentUseCase = get(),
        )
    }
    factory {
        HomeViewModel(
            prefsHolder = get(),
            languageRepository = get(),
            homeResourceProvider = get(),
            contentComposeStateHolder = get(),
        )
    }
    factory {
        // ContactUsViewModel gets its own instance of every factory-scoped dependency it takes, so
        // snackbar or popup holders are shared with other screens only if their definitions are
        // singles.
        ContactUsViewModel(
            prefsHolder = get(),
            snackbarComposeHolder = get(),
            popupComposeHolder = get(),
            contactUsResourceProvider = get(),
            sendContactUseCase = get()
        )
    }
    factory {
        // AccountInfoViewModel further down is declared with the same fifteen parameter names in
        // the same order. Changing one constructor does not update the other definition, so both
        // must be kept in step by hand.
        AccountViewModel(
            accountObserver = get(),
            languageRepository = get(),
            prefsHolder = get(),
            accountState = get(),
            orderListState = get(),
            accountResourceProvider = get(),
            getAnonymousUserIdUseCase = get(),
            deleteAccountHelper = get(),
            logoutUseCase = get(),
            accountUpdateTracker = get(),
            confirmationManager = get(),
            getAccountNotificationUseCase = get(),
            updateAccountNotificationUseCase = get(),
            environmentRepository = get(),
            logoutIfNeededUseCase = get(),
        )
    }
    // All arguments here are positional get() calls. As with SelectCountryViewModel, each one
    // takes its type from its slot, so only the argument count has to follow constructor changes.
    factory { MyListViewModel(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory {
        // CartViewModel is built fresh on every request, so any cart state kept inside it does not
        // carry over to a later request. Anything meant to persist has to live in a dependency
        // defined as a single.
        CartViewModel(
            prefsHolder = get(),
            languageRepository = get(),
            cartResourceProvider = get(),
            popupComposeHolder = get(),
            checkoutOrderUseCase = get(),
            getCartListUseCase = get(),
            cartMapper = get(),
            cartItemCalculator = get(),
            environmentUseCase = get(),
            reviewManagerWrapper = get(),
            getCartFromJsonUseCase = get(),
            getVerificationStatusUseCase = get(),
            getCartUseCase = get(),
            removeAllProductsFromCartUseCase = get(),
            cartScreenArgMapper = get(),
            cartObserver = get(),
        )
    }
    factory {
        // Both the plain and FirstParty variants of the product list use cases are injected side
        // by side. Each is resolved independently, so one missing definition fails the whole
        // ViewModel creation.
        ProductListViewModel(
            productListState = get(),
            setProductComposeHolder = get(),
            productListArgMapper = get(),
            brandListState = get(),
            notificationManager = get(),
            categoryListState = get(),
            getProductListUseCase = get(),
            getProductListSmartUseCase = get(),
            repositoryQuestionModal = get(),
            getProductListUseCaseFirstParty = get(),
            getProductListSmartUseCaseFirstParty = get(),
            getProductBalanceUseCase = get(),
            environmentUseCase = get(),
            refreshProductDataUseCase = get(),
            languageRepository = get(),
            prefsHolder = get(),
            analytics = get(),
            notifyMeFlowHolder = get(),
            variantManager = get(),
            productDetailNavigator = get(),
            productListResourceProvider = get(),
        )
    }
    factory {
        // productDetailArgs is resolved with a plain get() and no parameters passed at the call
        // site. Its value therefore comes from whatever definition the container holds for that
        // type, not from the code requesting this ViewModel.
        ProductDetailViewModel(
            cartObserver = get(),
            categoryDetailTagState = get(),
            productDetailSuggestionState = get(),
            productDetailUpdater = get(),
            productDetailComposeState = get(),
            productDetailHolderState = get(),
            productDetailArgMapper = get(),
            popupComposeHolder = get(),
            productDetailArgs = get(),
            questionModalManager = get(),
            getQuestionCategoryUseCase = get(),
            getVideoProductDetailUseCase = get(),
            environmentUseCase = get(),
            languageRepository = get(),
            setProductStockNotificationUseCase = get(),
            refreshProductDataUseCase = get(),
            getProductDetail = get(),
            itemListChangeManager = get(),
            dayNightStatusUseCase = get(),
            getProductUseCase = get(),
            addProductToCartUseCase = get(),
            notifyMeFlowHolder = get(),
            setANotifyMeFlowHolder = get(),
            productListArgMapper = get(),
            analytics = get(),
            mapProductDetailHolderToCartArg = get(),
            productListResourceProvider = get(),
        )
    }
    factory {
        // OrderListViewModel receives both getOrderListUseCase and getOrderListSmartUseCase. Each
        // is resolved separately from the container when this factory runs.
        OrderListViewModel(
            orderListState = get(),
            prefsHolder = get(),
            accountObserver = get(),
            languageRepository = get(),
            getOrderListUseCase = get(),
            getOrderListSmartUseCase = get(),
            orderListResourceProvider = get(),
        )
    }
    factory {
        // BaseAddressesViewModel is the shared address list entry point.
        // SubscriptionSelectAddressViewModel later reuses the parameter names addressArgMapper and
        // myAddressesResourceProvider, but each factory call resolves its own copies.
        BaseAddressesViewModel(
            selectAddressManager = get(),
            languageRepository = get(),
            windowComposeHolder = get(),
            prefsHolder = get(),
            snackbarComposeHolder = get(),
            myAddressesResourceProvider = get(),
            myAddressListUseCase = get(),
            addressArgMapper = get(),
        )
    }
    factory {
        // detailArgs is also taken from the container with a plain get(), so the address being
        // edited comes from the current definition for its type rather than from a call-site
        // parameter.
        AddressDetailViewModel(
            setCityUseCase = get(),
            getAreaListDialogUseCase = get(),
            addAddressToLocalUseCase = get(),
            languageRepository = get(),
            addAddressToNetUseCase = get(),
            editAddressUseCase = get(),
            deleteAddressUseCase = get(),
            deleteAddressUseCaseSmart = get(),
            popupComposeHolder = get(),
            detailArgs = get(),
            environmentUseCase = get(),
            addAddressResourceProvider = get(),
            confirmationManager = get(),
            addAddressArgMapper = get(),
        )
    }
    factory {
        // MapViewModel needs only three dependencies, all resolved when the map screen requests
        // it.
        MapViewModel(
            getLatLongUseCase = get(),
            addAddressArgMapper = get(),
            languageRepository = get(),
        )
    }
    factory {
        // Each filter list use case is resolved separately, so one missing definition fails the
        // whole FilterSortViewModel creation.
        FilterSortViewModel(
            getSortListUseCase = get(),
            getFilterCountryListUseCase = get(),
            getFilterAreaListUseCase = get(),
            getFilterBrandListUseCase = get(),
            languageRepository = get(),
            getFilterCategoryListUseCase = get(),
        )
    }
    factory {
        SearchViewModel(
            searchListUseCase = get(),
            addToSearchHistory = get(),
            removeFromSearchHistory = get(),
            getAutocompleteListUseCase = get(),
            getSearchHistoryListUseCase = get(),
            languageRepository = get(),
            addToAutocompleteSearchHistoryUseCase = get(),
        )
    }
    factory {
        ListRenameViewModel(
            getShoppingListUseCase = get(),
            updateListNameUseCase = get(),
            listRenameResourceProvider = get(),
        )
    }
    factory { ListItemViewModel(get(), get()) }
    // The positional arguments to SaveToListViewModel and ItemListViewModel below resolve by slot
    // type, just like the other positional definitions.
    factory { SaveToListViewModel(get(), get(), get(), get(), get(), get(), get(), get()) }
    factory { ItemListViewModel(get(), get(), get(), get(), get()) }
    factory {
        // The parameter list matches AccountViewModel's, yet this factory still builds its own
        // dependency graph. The two ViewModels share only those dependencies whose definitions are
        // singles.
        AccountInfoViewModel(
            accountObserver = get(),
            languageRepository = get(),
            prefsHolder = get(),
            accountState = get(),
            orderListState = get(),
            accountResourceProvider = get(),
            getAnonymousUserIdUseCase = get(),
            deleteAccountHelper = get(),
            logoutUseCase = get(),
            accountUpdateTracker = get(),
            confirmationManager = get(),
            getAccountNotificationUseCase = get(),
            updateAccountNotificationUseCase = get(),
            environmentRepository = get(),
            logoutIfNeededUseCase = get(),
        )
    }
    factory { ChangeCountryViewModel(get(), get(), get(), get()) }
    factory {
        OrderDetailViewModel(
            languageRepository = get(),
            orderListUseCase = get(),
            productListArgMapper = get(),
            hasVariantProductsUseCase = get(),
            orderListArgMapper = get(),
            getProductListSmart = get(),
            getProductListUseCase = get(),
            getOrderUseCaseSmart = get(),
            getOrderUseCase = get(),
            environmentUseCase = get(),
            orderDetailResourceProvider = get(),
            resolveCartMergeUseCase = get(),
            cartObserver = get(),
        )
    }
    factory {
        // CheckoutViewModel has the widest dependency list in the module. Every entry must resolve
        // for creation to succeed, and one unresolvable type makes the whole request fail at
        // runtime.
        CheckoutViewModel(
            cartObserver = get(),
            orderRepository = get(),
            areaIdHolder = get(),
            prefsHolder = get(),
            popupComposeHolder = get(),
            checkoutOrderUseCase = get(),
            windowComposeHolder = get(),
            checkoutOrderUseCaseSmart = get(),
            getCartListUseCase = get(),
            cartMapper = get(),
            cartReceiveTypeUseCase = get(),
            cartStateInjection = get(),
            pickupPointNavigationFlowHolder = get(),
            cartScreenArgMapper = get(),
            addressListUseCase = get(),
            cartServiceUseCase = get(),
            areaListUseCase = get(),
            checkBankInAppAvailableUseCase = get(),
            bankInAppPaymentUseCase = get(),
            checkoutFlowUseCase = get(),
            checkoutResourceProvider = get(),
            platformSupportHelper = get(),
        )
    }
    factory {
        // The parameter name language is used as it stands; like every other argument, it is
        // resolved by its declared type.
        OpenBankInAppViewModel(
            checkPaymentStatusUseCase = get(),
            language = get(),
            urlFormatter = get(),
            routeFormatterProvider = get(),
            analytics = get(),
        )
    }
    factory {
        // AreaViewModel takes four of its dependency names from AddressDetailViewModel:
        // setCityUseCase, getAreaListDialogUseCase, languageRepository and
        // addAddressResourceProvider. Each request still gets separate instances of any
        // factory-scoped ones.
        AreaViewModel(
            setCityUseCase = get(),
            popupComposeHolder = get(),
            getAreaListDialogUseCase = get(),
            languageRepository = get(),
            addAddressResourceProvider = get(),
        )
    }
    factory {
        // StartupViewModel pulls its many refresh and version use cases in one go. All of them are
        // resolved before the ViewModel exists, so a failure in any definition prevents startup
        // from creating it.
        StartupViewModel(
            getAllAreaVersionListUseCase = get(),
            environmentUseCase = get(),
            getAnonymousUserIdUseCase = get(),
            getCountryListVersionUseCase = get(),
            getAreaListUseCase = get(),
            getAreaListVersionUseCase = get(),
            refreshDataRepositoryUseCase = get(),
            setRegionIdUseCase = get(),
            refreshAreaUseCase = get(),
            prefsHolder = get(),
            refreshCountryUseCase = get(),
            savePackageVersionListUseCase = get(),
            getPackageVersionListUseCase = get(),
            messageUseCaseProvider = get(),
            getDefaultAddressUseCase = get(),
            refreshDataPackageIfNeededUseCase = get(),
        )
    }
    factory {
        StoreLocatorViewModel(
            getStoreListUseCase = get(),
            analytics = get(),
            languageRepository = get(),
        )
    }
    // Three delete-account ViewModels follow, each its own factory. None shares an instance with
    // another unless the dependency's definition is a single.
    factory { DeleteAccountReasonViewModel(get()) }
    factory { DeleteAccountConfirmViewModel(get(), get(), get(), get(), get()) }
    factory {
        DeleteAccountConfirmationViewModel(
            getAnonymousUserIdUseCase = get(),
            deleteAccountHelper = get(),
            logoutIfNeededUseCase = get(),
            prefsHolder = get(),
            accountObserver = get(),
            languageRepository = get(),
            accountResourceProvider = get(),
        )
    }
    factory {
        // NorbeVikViewModel is wired by name like the others. Its dependencies are resolved each
        // time the screen requests it.
        NorbeVikViewModel(
            getListProductUseCase = get(),
            shoppingListUseCase = get(),
            addCartProductListResourceProvider = get(),
            cartObserver = get(),
            languageRepository = get(),
            norbeVikArgsMapper = get(),
            environmentUseCase = get(),
            popupComposeHolder = get(),
            dayNightStatusUseCase = get(),
            shoppingListFullCrudUseCase = get(),
        )
    }
    factory {
        // The wallet, balance and history ViewModels are separate factories, so each screen gets
        // its own ViewModel instance even when they are shown in sequence.
        WalletViewModel(
            getWalletMoneyUseCase = get(),
            walletNavigator = get(),
            prefsHolder = get(),
            accountObserver = get(),
            languageRepository = get(),
            getCurrencySymbolUseCase = get(),
            walletResourceProvider = get(),
            environmentUseCase = get(),
        )
    }
    factory {
        WalletBalanceViewModel(
            chargeWalletUseCase = get(),
            addPaymentToLocalUseCase = get(),
            languageRepository = get(),
            getWalletMoneyUseCase = get(),
            popupComposeHolder = get(),
            getListCountryUseCase = get(),
            getCurrencySymbolUseCase = get(),
            walletBalanceResourceProvider = get(),
        )
    }
    factory {
        WalletHistoryViewModel(
            getWalletHistoryUseCase = get(),
            languageRepository = get(),
            walletHistoryResourceProvider = get(),
            dayNightStatusUseCase = get(),
            symbolUseCase = get(),
        )
    }
    factory {
        NotifyMeListViewModel(
            setProductComposeHolder = get(),
            languageRepository = get(),
            getProductStockNotificationUseCase = get(),
            getProductDetail = get(),
            notifyMeListResourceProvider = get(),
        )
    }
    factory {
        // ProductSummaryViewModel reuses several dependency names from ProductDetailViewModel.
        // Because each is a separate factory, the two screens hold separate ViewModel objects.
        ProductSummaryViewModel(
            languageRepository = get(),
            shoppingListFullCrudUseCase = get(),
            setProductStockNotificationUseCase = get(),
            productDetailUpdater = get(),
            refreshProductDataUseCase = get(),
            productDetailUseCase = get(),
            addProductToCartUseCase = get(),
            popupComposeHolder = get(),
        )
    }
    // SwitchCountryViewModel and ChangeCountryViewModel above both take four positional arguments,
    // typed by their constructors' slots.
    factory { SwitchCountryViewModel(get(), get(), get(), get()) }
    factory {
        ShortcutsViewModel(
            removeCartProductListUseCase = get(),
            languageRepository = get(),
            addProductToCartUseCase = get(),
            cartProductListUseCase = get(),
            popupComposeHolder = get(),
            getAreaListUseCase = get(),
            getCategoryListUseCase = get(),
            shortcutsResourceProvider = get(),
            productListArgMapper = get(),
        )
    }
    factory {
        // AccountMenuViewModel is a third account-related factory with a shorter, reordered
        // parameter list. Because the arguments are named, that order does not affect resolution.
        AccountMenuViewModel(
            accountObserver = get(),
            languageRepository = get(),
            accountState = get(),
            accountResourceProvider = get(),
            deleteAccountHelper = get(),
            logoutUseCase = get(),
            accountUpdateTracker = get(),
            confirmationManager = get(),
            getAccountNotificationUseCase = get(),
            updateAccountNotificationUseCase = get(),
            prefsHolder = get(),
        )
    }
    factory {
        PackageListViewModel(
            packageListUseCase = get(),
            languageRepository = get(),
            subscriptionProductMapper = get(),
            getCountryNameByIdUseCase = get(),
            subscriptionDurationMapper = get(),
            packageListResourceProvider = get(),
        )
    }
    factory {
        // The subscription package screens from here on are plain factories. Their mappers and use
        // cases are resolved when each ViewModel is requested.
        PackageDetailViewModel(
            languageRepository = get(),
            packageDetailUseCase = get(),
            packageDetailMapper = get(),
            cartListUseCase = get(),
            cartMapper = get(),
            generateServiceUseCase = get(),
            generateCartUseCase = get(),
            packagingProductUseCase = get(),
            packagingProductMapper = get(),
            packageActivateUseCase = get(),
            cartObserver = get(),
        )
    }
    factory {
        PackageConfigurationViewModel(
            languageRepository = get(),
            configureAreaUseCase = get(),
            getListDateSubscriptionDtoUseCase = get(),
            subscriptionAddressArgsMapper = get(),
            packageConfigurationResourceProvider = get(),
            getAddressFromLocalUseCase = get(),
            checkUserAreaIsAvailableUseCase = get(),
        )
    }
    factory {
        SubscriptionSelectAddressViewModel(
            languageRepository = get(),
            subscriptionAddressListUseCase = get(),
            addressArgMapper = get(),
            subscriptionAddressArgsMapper = get(),
            myAddressesResourceProvider = get(),
        )
    }
    factory {
        // The bank-in-app and checkout-flow dependency names repeat those given to
        // CheckoutViewModel. Each definition resolves them independently.
        SubscriptionCheckoutViewModel(
            activateSubscriptionUseCase = get(),
            languageRepository = get(),
            checkBankInAppAvailableUseCase = get(),
            bankInAppPaymentUseCase = get(),
            checkoutFlowUseCase = get(),
            subCartMapper = get(),
            subSubscriptionMapper = get(),
            subscriptionCheckoutResourceProvider = get(),
            packageDetailMapper = get(),
            subscriptionListDuration = get(),
            platformSupportHelper = get(),
        )
    }
    factory {
        PaymentViewModel(
            loadPaymentUseCase = get(),
            checkPaymentStatusUseCase = get()
        )
    }
    // This is the last definition in the module. AppLocaleViewModel takes two positional
    // arguments, typed by their constructor slots.
    factory { AppLocaleViewModel(get(), get()) }
}
