package app.network.repository

import app.model.AddressSuggestion
import app.model.Authentication
import app.model.DeleteAccountVerification
import app.model.EmptyResult
import app.model.OrderFilter
import app.model.OrderTab
import app.model.Profile
import app.result.ApiResult
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.Order

/**
 * The API calls for account, address, list and order data; each ends in an ApiResult.
 */
interface UserApi {
    /**
     * Signs in as a guest.
     */
    suspend fun changeEmail(email: String, token: String): ApiResult<Authentication>

    /**
     * Registers a new account.
     */
    suspend fun changePassword(name: String, mobileNumber: String, otp: String): ApiResult<Authentication>

    /**
     * Requests deletion of the account.
     */
    suspend fun clearList(): ApiResult<Authentication>

    /**
     * Address fields go as a string-to-string map; updateAddress takes the same form plus an address
     * id.
     */
    suspend fun createAddress(fields: Map<String, String>): ApiResult<Address>

    /**
     * Asks for a password reset mail.
     */
    suspend fun deleteAccount(email: String): ApiResult<EmptyResult>

    /**
     * Renames the list with the given id.
     */
    suspend fun findListItem(page: Int, query: String): ApiResult<ItemContainer<ListItem>>

    /**
     * Creates a list with the given name.
     */
    suspend fun findListItemByCode(code: String): ApiResult<ItemContainer<ListItem>>

    suspend fun getAddressFields(): ApiResult<Address.Fields>

    /**
     * The order tabs, from the filter's start date when there is one.
     */
    suspend fun getCheckoutResult(filter: OrderFilter?): ApiResult<ItemContainer<OrderTab>>

    suspend fun getDefaultAddress(): ApiResult<ItemContainer<Address>>

    /**
     * A list shared under the given hash.
     */
    suspend fun getListItem(code: String): ApiResult<ListItem>

    /**
     * Removes the list with the given id.
     */
    suspend fun getListItemById(id: Int): ApiResult<ItemContainer<ListItem>>

    /**
     * The lists holding the given product.
     */
    suspend fun getListItemProduct(id: Int): ApiResult<ItemContainer<ListItem.Product>>

    suspend fun getOrderDetail(orderId: Int): ApiResult<Order.Detail>

    /**
     * Adds a product to a list.
     */
    suspend fun getProductListItem(listId: Int, productId: Int): ApiResult<ItemContainer<ListItem.Product>>

    /**
     * Removes several products from one list.
     */
    suspend fun getProductListItems(ids: List<Int>, listId: Int): ApiResult<ItemContainer<ListItem.Product>>

    suspend fun getProfile(): ApiResult<Profile>

    suspend fun listFavorites(): ApiResult<ItemContainer<ListItem>>

    suspend fun logout(): ApiResult<Authentication>

    /**
     * One page of the tab's orders; a null cursor asks for the first page.
     */
    suspend fun getOrders(tab: OrderTab, filter: OrderFilter, cursor: String?): ApiResult<ItemContainer<Order>>

    suspend fun setName(name: String): ApiResult<Profile>

    /**
     * Removes the address.
     */
    suspend fun saveAddress(address: Address): ApiResult<EmptyResult>

    /**
     * Confirms the account deletion with the code sent.
     */
    suspend fun sendVerificationCode(target: String): ApiResult<EmptyResult>

    /**
     * Asks for an account deletion code, giving the reason.
     */
    suspend fun signIn(email: String, password: String): ApiResult<DeleteAccountVerification>

    suspend fun updateAddress(addressId: Int, fields: Map<String, String>): ApiResult<Address>

    /**
     * Signs in with email and password.
     */
    suspend fun updateName(mobileNumber: String, otp: String): ApiResult<Authentication>

    /**
     * Changes the password.
     */
    suspend fun updatePhone(phone: String, code: String): ApiResult<Authentication>

    /**
     * Checks an address before it is saved; the result may suggest corrections.
     */
    suspend fun updatePreferences(preferences: Map<String, String>): ApiResult<AddressSuggestion>

    /**
     * Signs in with a Google id token.
     */
    suspend fun validateCoupon(idToken: String): ApiResult<Authentication>
}
