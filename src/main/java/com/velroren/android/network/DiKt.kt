package com.velroren.android.network

import api.AreaApi
import api.BrandApi
import app.network.repository.CartApi
import api.CategoryApi
import app.network.repository.ConfigApi
import api.CountryApi
import app.network.repository.FeedbackApi
import api.HomeApi
import app.network.repository.HomeContentApi
import api.NotifyApi
import api.PackageApi
import app.network.repository.PaymentApi
import api.ProductApi
import app.network.repository.RegistrationApi
import api.SubscriptionApi
import api.UserApi
import app.core.codec.ApiCallbackAdapter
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
import org.koin.dsl.module
import repository.AreaRepository
import repository.BrandRepository
import repository.CategoryRepository
import repository.CountryRepository
import repository.HomePageRepository
import repository.MiscRepository
import repository.NotifyRepository
import repository.OrderRepository
import repository.PackageRepository
import repository.ProductRepository
import repository.SearchRepository
import repository.ShortcutRepository
import repository.SubscriptionRepository
import repository.SyncRepository
import repository.UserRepository
import repository.WalletRepository
import ui.ViewStyler

/**
 * Nothing here is built until first requested. The untyped get() calls must match definitions in
 * other loaded modules, and any gap shows up at first use, not at startup.
 */
val networkModule = module {
    // One shared factory builds every API service used by the repositories below
    single { ApiServiceFactory(get(), get(), ViewStyler(), ApiCallbackAdapter(get())) }
    // As factory definitions, these build a new repository and call create again on every
    // injection. Consumers therefore never share a repository instance, and only ApiServiceFactory
    // is shared.
    factory<AreaRepository> { AreaRepositoryImpl(get<ApiServiceFactory>().create(AreaApi::class)) }
    factory<BrandRepository> { BrandRepositoryImpl(get<ApiServiceFactory>().create(BrandApi::class)) }
    factory<CategoryRepository> { CategoryRepositoryImpl(get<ApiServiceFactory>().create(CategoryApi::class)) }
    factory<CountryRepository> { CountryRepositoryImpl(get<ApiServiceFactory>().create(CountryApi::class)) }
    factory<HomePageRepository> { HomePageRepositoryImpl(get<ApiServiceFactory>().create(HomeApi::class)) }
    // The service given does not follow the repository's name: MiscRepository gets
    // RegistrationApi, OrderRepository gets CartApi, and Search, Sync, Wallet and Shortcut are
    // paired the same way. Keep these pairings when renaming either side.
    factory<MiscRepository> { MiscRepositoryImpl(get<ApiServiceFactory>().create(RegistrationApi::class)) }
    factory<NotifyRepository> { NotifyRepositoryImpl(get<ApiServiceFactory>().create(NotifyApi::class)) }
    factory<OrderRepository> { OrderRepositoryImpl(get<ApiServiceFactory>().create(CartApi::class)) }
    factory<ProductRepository> { ProductRepositoryImpl(get<ApiServiceFactory>().create(ProductApi::class)) }
    factory<SearchRepository> { SearchRepositoryImpl(get<ApiServiceFactory>().create(HomeContentApi::class)) }
    factory<SyncRepository> { SyncRepositoryImpl(get<ApiServiceFactory>().create(ConfigApi::class)) }
    // UserRepositoryImpl takes one extra dependency, found by its constructor parameter type. It
    // must be declared in a module loaded with this one, or resolving UserRepository fails.
    factory<UserRepository> { UserRepositoryImpl(get(), get<ApiServiceFactory>().create(UserApi::class)) }
    factory<WalletRepository> { WalletRepositoryImpl(get<ApiServiceFactory>().create(PaymentApi::class)) }
    factory<ShortcutRepository> { ShortcutRepositoryImpl(get<ApiServiceFactory>().create(FeedbackApi::class)) }
    factory<PackageRepository> { PackageRepositoryImpl(get<ApiServiceFactory>().create(PackageApi::class)) }
    factory<SubscriptionRepository> { SubscriptionRepositoryImpl(get<ApiServiceFactory>().create(SubscriptionApi::class)) }
}
