/*
 * Declares the Koin dependency graph for the network layer. One shared ApiServiceFactory turns
 * service interfaces into API clients, and each repository interface is bound to an implementation
 * that wraps the client it needs. The factory is single, so every repository uses the same
 * instance, built from two injected collaborators, a device info wrapper and a callback adapter
 * tied to the authentication manager. The repository bindings are factory definitions, so each
 * injection builds a fresh repository and calls create on the shared factory again. Definition
 * bodies run only when a binding is resolved, so every get() here must be satisfiable from some
 * loaded module at that moment.
 */
package com.velroren.android.network

import app.core.codec.ApiCallbackAdapter
import app.network.service.AreaApi
import app.network.service.BrandApi
import app.network.service.CategoryApi
import app.network.service.CountryApi
import app.network.service.HomeApi
import app.network.service.NotifyApi
import app.network.service.OrderApi
import app.network.service.PackageApi
import app.network.service.ProductApi
import app.network.service.SearchApi
import app.network.service.ShortcutApi
import app.network.service.StoreApi
import app.network.service.SubscriptionApi
import app.network.service.SyncApi
import app.network.service.UserApi
import app.network.service.WalletApi
import com.velroren.android.network.repository.AreaRepositoryImpl
import com.velroren.android.network.repository.BrandRepositoryImpl
import com.velroren.android.network.repository.CategoryRepositoryImpl
import com.velroren.android.network.repository.CountryRepositoryImpl
import com.velroren.android.network.repository.HomePageRepositoryImpl
import com.velroren.android.network.repository.MiscRepositoryImpl
import com.velroren.android.network.repository.NotifyRepositoryImpl
import com.velroren.android.network.repository.OrderRepositoryImpl
import com.velroren.android.network.repository.PackageRepositoryImpl
import com.velroren.android.network.repository.ProductRepositoryImpl
import com.velroren.android.network.repository.SearchRepositoryImpl
import com.velroren.android.network.repository.ShortcutRepositoryImpl
import com.velroren.android.network.repository.SubscriptionRepositoryImpl
import com.velroren.android.network.repository.SyncRepositoryImpl
import com.velroren.android.network.repository.UserRepositoryImpl
import com.velroren.android.network.repository.WalletRepositoryImpl
import device.AndroidDeviceInfo
import org.koin.dsl.module
import app.network.repository.AreaApi as AreaRepository
import app.network.repository.BrandApi as BrandRepository
import app.network.repository.CategoryApi as CategoryRepository
import app.network.repository.CountryApi as CountryRepository
import app.network.repository.HomeApi as HomePageRepository
import app.network.repository.RegistrationApi as MiscRepository
import app.network.repository.NotifyApi as NotifyRepository
import app.network.repository.CartApi as OrderRepository
import app.network.repository.PackageApi as PackageRepository
import app.network.repository.ProductApi as ProductRepository
import app.network.repository.HomeContentApi as SearchRepository
import app.network.repository.FeedbackApi as ShortcutRepository
import app.network.repository.SubscriptionApi as SubscriptionRepository
import app.network.repository.ConfigApi as SyncRepository
import app.network.repository.UserApi as UserRepository
import app.network.repository.PaymentApi as WalletRepository

/**
 * The module builder only registers these definitions. A missing dependency behind any get() shows
 * up when that binding is first resolved, not when the module is loaded.
 */
val networkModule = module {
    // One shared factory builds every API service used by the repositories below
    single { ApiServiceFactory(get(), get(), AndroidDeviceInfo(get()), ApiCallbackAdapter(authenticationManager = get())) }
    // The type argument is the alias, so callers must inject AreaRepository. Asking for
    // AreaRepositoryImpl directly finds no definition, because nothing binds the implementation
    // class.
    factory<AreaRepository> { AreaRepositoryImpl(get<ApiServiceFactory>().create(AreaApi::class)) }
    factory<BrandRepository> { BrandRepositoryImpl(get<ApiServiceFactory>().create(BrandApi::class)) }
    factory<CategoryRepository> { CategoryRepositoryImpl(get<ApiServiceFactory>().create(CategoryApi::class)) }
    factory<CountryRepository> { CountryRepositoryImpl(get<ApiServiceFactory>().create(CountryApi::class)) }
    factory<HomePageRepository> { HomePageRepositoryImpl(get<ApiServiceFactory>().create(HomeApi::class)) }
    // Each repository is bound as the interface its callers inject (app.network.repository),
    // whose name may differ: MiscRepository is RegistrationApi, OrderRepository CartApi,
    // SearchRepository HomeContentApi, SyncRepository ConfigApi, WalletRepository PaymentApi and
    // ShortcutRepository FeedbackApi.
    factory<MiscRepository> { MiscRepositoryImpl(get<ApiServiceFactory>().create(StoreApi::class)) }
    factory<NotifyRepository> { NotifyRepositoryImpl(get<ApiServiceFactory>().create(NotifyApi::class)) }
    // OrderRepository is the CartApi interface, yet its implementation receives the OrderApi
    // service. Repository and service names therefore do not always pair up by name, and changing
    // one side needs checking against this table.
    factory<OrderRepository> { OrderRepositoryImpl(get<ApiServiceFactory>().create(OrderApi::class)) }
    factory<ProductRepository> { ProductRepositoryImpl(get<ApiServiceFactory>().create(ProductApi::class)) }
    factory<SearchRepository> { SearchRepositoryImpl(get<ApiServiceFactory>().create(SearchApi::class)) }
    factory<SyncRepository> { SyncRepositoryImpl(get<ApiServiceFactory>().create(SyncApi::class)) }
    // The bare get() resolves whatever type the first constructor parameter of UserRepositoryImpl
    // declares. It is the only repository here that needs a dependency besides its own service.
    factory<UserRepository> { UserRepositoryImpl(get(), get<ApiServiceFactory>().create(UserApi::class)) }
    factory<WalletRepository> { WalletRepositoryImpl(get<ApiServiceFactory>().create(WalletApi::class)) }
    factory<ShortcutRepository> { ShortcutRepositoryImpl(get<ApiServiceFactory>().create(ShortcutApi::class)) }
    factory<PackageRepository> { PackageRepositoryImpl(get<ApiServiceFactory>().create(PackageApi::class)) }
    // Any new repository follows the same pattern. Bind the interface alias with factory and pass
    // in the service obtained from the shared factory's create with the service class.
    factory<SubscriptionRepository> { SubscriptionRepositoryImpl(get<ApiServiceFactory>().create(SubscriptionApi::class)) }
}
