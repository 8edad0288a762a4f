package com.velroren.android.network.repository

import androidx.appcompat.widget.ErrorLogger
import app.json.JsonParser
import app.model.AddressSuggestion
import app.model.Authentication
import app.model.DeleteAccountVerification
import app.model.EmptyResult
import app.model.OrderFilter
import app.model.OrderTab
import app.model.Profile
import app.network.service.UserApi
import app.result.ApiResult
import app.result.Parseable
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.Order
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.BaseMetaDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dto.AddressDTO
import com.velroren.android.network.model.dto.DeleteAccountDTO
import com.velroren.android.network.model.dto.ForgetPasswordDTO
import com.velroren.android.network.model.dto.GoogleLoginDTO
import com.velroren.android.network.model.dto.GuestDTO
import com.velroren.android.network.model.dto.ListDTO
import com.velroren.android.network.model.dto.LoginDTO
import com.velroren.android.network.model.dto.NameDTO
import com.velroren.android.network.model.dto.SetPasswordDTO
import com.velroren.android.network.model.dto.SignUpDTO
import entity.Entity
import retrofit2.HttpException
import auth.AuthenticationManager
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.coroutines.cancellation.CancellationException
import app.network.repository.UserApi as UserRepository

/**
 * Every method wraps one UserApi call and turns the outcome into Data, Empty, ApiError or
 * NetworkError. A new session (sign-in, sign-up, guest, Google, password change, logout, account
 * deletion) is handed to the authentication manager before it is returned.
 */
internal class UserRepositoryImpl(
    private val authenticationManager: AuthenticationManager,
    private val service: UserApi
) : UserRepository {

    override suspend fun changeEmail(email: String, token: String): ApiResult<Authentication> =
        authenticate { service.loginAsGuest(GuestDTO(email = email, name = token)) }

    override suspend fun changePassword(name: String, mobileNumber: String, otp: String): ApiResult<Authentication> =
        authenticate { service.register(SignUpDTO(name = name, email = mobileNumber, password = otp)) }

    override suspend fun clearList(): ApiResult<Authentication> =
        authenticate { service.requestDeleteAccount() }

    override suspend fun createAddress(fields: Map<String, String>): ApiResult<Address> =
        safeApiCall { service.addAddress(fields.toAddressDTO()) }

    override suspend fun deleteAccount(email: String): ApiResult<EmptyResult> =
        safeApiCall { service.forgotPassword(ForgetPasswordDTO(email)) }

    override suspend fun findListItem(page: Int, query: String): ApiResult<ItemContainer<ListItem>> =
        safeApiCall { service.renameList(ListDTO.RenameDTO(id = page, name = query)) }

    override suspend fun findListItemByCode(code: String): ApiResult<ItemContainer<ListItem>> =
        safeApiCall { service.createList(ListDTO.NewDTO(code)) }

    override suspend fun getAddressFields(): ApiResult<Address.Fields> =
        safeApiCall { service.getAddressFields() }

    override suspend fun getCheckoutResult(filter: OrderFilter?): ApiResult<ItemContainer<OrderTab>> =
        safeApiCall { service.getOrderTabs(filter.from()) }

    override suspend fun getDefaultAddress(): ApiResult<ItemContainer<Address>> =
        safeApiCall { service.getAddresses() }

    override suspend fun getListItem(code: String): ApiResult<ListItem> =
        safeApiCall { service.getSharedList(code) }

    override suspend fun getListItemById(id: Int): ApiResult<ItemContainer<ListItem>> =
        safeApiCall { service.removeList(ListDTO.RemoveDTO(id)) }

    override suspend fun getListItemProduct(id: Int): ApiResult<ItemContainer<ListItem.Product>> =
        safeApiCall { service.getListItemsForProduct(id) }

    override suspend fun getOrderDetail(orderId: Int): ApiResult<Order.Detail> =
        safeApiCall { service.getOrder(orderId) }

    override suspend fun getProductListItem(listId: Int, productId: Int): ApiResult<ItemContainer<ListItem.Product>> =
        safeApiCall { service.addProductsToList(ListDTO.AddProductDTO(id = listId, productId = productId)) }

    override suspend fun getProductListItems(ids: List<Int>, listId: Int): ApiResult<ItemContainer<ListItem.Product>> =
        safeApiCall { service.removeProductsFromList(ListDTO.RemoveProductsDTO(id = listId, productIds = ids)) }

    override suspend fun getProfile(): ApiResult<Profile> =
        safeApiCall { service.getProfile() }

    override suspend fun listFavorites(): ApiResult<ItemContainer<ListItem>> =
        safeApiCall { service.getLists() }

    override suspend fun logout(): ApiResult<Authentication> =
        authenticate { service.logout() }

    override suspend fun getOrders(tab: OrderTab, filter: OrderFilter, cursor: String?): ApiResult<ItemContainer<Order>> =
        // The first page is asked for with an empty cursor segment.
        safeApiCall { service.getOrderList(tab.status, cursor ?: "", filter.from()) }

    override suspend fun setName(name: String): ApiResult<Profile> =
        safeApiCall { service.setName(NameDTO(name)) }

    override suspend fun saveAddress(address: Address): ApiResult<EmptyResult> =
        safeApiCall { service.removeAddress(address.id) }

    override suspend fun sendVerificationCode(target: String): ApiResult<EmptyResult> =
        safeApiCall { service.verifyDeleteAccount(DeleteAccountDTO.VerifyDTO(target)) }

    override suspend fun signIn(email: String, password: String): ApiResult<DeleteAccountVerification> =
        safeApiCall {
            service.requestDeleteAccountVerification(
                DeleteAccountDTO.VerificationDTO(reason = email, description = password)
            )
        }

    override suspend fun updateAddress(addressId: Int, fields: Map<String, String>): ApiResult<Address> =
        safeApiCall { service.updateAddress(addressId, fields.toAddressDTO()) }

    override suspend fun updateName(mobileNumber: String, otp: String): ApiResult<Authentication> =
        authenticate { service.login(LoginDTO(email = mobileNumber, password = otp)) }

    override suspend fun updatePhone(phone: String, code: String): ApiResult<Authentication> =
        authenticate { service.setPassword(SetPasswordDTO(oldPassword = phone, newPassword = code)) }

    override suspend fun updatePreferences(preferences: Map<String, String>): ApiResult<AddressSuggestion> =
        safeApiCall { service.validateDynamicAddress(preferences.toAddressDTO()) }

    override suspend fun validateCoupon(idToken: String): ApiResult<Authentication> =
        authenticate { service.loginWithGoogle(GoogleLoginDTO(idToken)) }

    /**
     * Like safeApiCall, and a returned session replaces the stored one.
     */
    private suspend fun authenticate(
        request: suspend () -> BaseDAO<Authentication, *>
    ): ApiResult<Authentication> =
        safeApiCall(request).also {
            if (it is ApiResult.Data) authenticationManager.authenticate(it.data)
        }

    /**
     * Null data and an EmptyDAO both become Empty with the server's message. An HTTP error with a
     * readable meta body becomes ApiError, any other failure NetworkError.
     */
    private suspend fun <M : Entity> safeApiCall(request: suspend () -> BaseDAO<M, *>): ApiResult<M> =
        try {
            val result = request()
            val data = result.data
            if (data == null || data is EmptyDAO) {
                ApiResult.Empty(result.meta.message)
            } else {
                @Suppress("UNCHECKED_CAST")
                ApiResult.Data((data as Parseable<M>).map())
            }
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            ErrorLogger.log(throwable, "safeApiCall")
            val errorResponse = (throwable as? HttpException)?.let { exception ->
                try {
                    exception.response()?.errorBody()?.source()?.let {
                        JsonParser.fromJson(it.readUtf8(), BaseMetaDAO::class.java)
                    }
                } catch (ignore: Exception) {
                    null
                }
            }
            if (errorResponse == null) {
                ApiResult.NetworkError(throwable)
            } else {
                ApiResult.ApiError(errorResponse.meta.code, errorResponse.meta.message)
            }
        }

    private fun Map<String, String>.toAddressDTO() =
        AddressDTO(map { (key, value) -> AddressDTO.KeyValueDTO(key, value) })

    /**
     * The filter's start date as yyyy-MM-dd, or null for no start date.
     */
    private fun OrderFilter?.from(): String? =
        this?.date?.let { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(it) }
}
