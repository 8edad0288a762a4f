package app.network.service

import app.model.AddressSuggestion
import app.model.Authentication
import app.model.DeleteAccountVerification
import app.model.EmptyResult
import app.model.OrderTab
import app.model.Profile
import com.velroren.android.entity.model.Address
import com.velroren.android.entity.model.ListItem
import com.velroren.android.entity.model.ItemContainer
import com.velroren.android.entity.model.Order
import com.velroren.android.network.model.dao.AddressDAO
import com.velroren.android.network.model.dao.AddressSuggestionDAO
import com.velroren.android.network.model.dao.BaseDAO
import com.velroren.android.network.model.dao.DeleteAccountVerificationDAO
import com.velroren.android.network.model.dao.DeviceAuthDAO
import com.velroren.android.network.model.dao.EmptyDAO
import com.velroren.android.network.model.dao.ItemContainerDAO
import com.velroren.android.network.model.dao.ListItemDAO
import com.velroren.android.network.model.dao.OrderDAO
import com.velroren.android.network.model.dao.OrderTabDAO
import com.velroren.android.network.model.dao.ProfileDAO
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
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

internal interface UserApi {
    /**
     * Delete-account calls: this posts VerificationDTO, requestDeleteAccount is a bodiless GET
     * returning Authentication, verifyDeleteAccount posts VerifyDTO and returns EmptyResult.
     */
    @POST("user/request-delete-account-verification")
    suspend fun requestDeleteAccountVerification(@Body body: DeleteAccountDTO.VerificationDTO): BaseDAO<DeleteAccountVerification, DeleteAccountVerificationDAO>

    @GET("user/request-delete-account")
    suspend fun requestDeleteAccount(): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/request-delete-account-verify")
    suspend fun verifyDeleteAccount(@Body body: DeleteAccountDTO.VerifyDTO): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * Logout is a GET that still returns Authentication, the same type the login calls produce.
     */
    @GET("user/logout")
    suspend fun logout(): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/forgot-password")
    suspend fun forgotPassword(@Body body: ForgetPasswordDTO): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * Register and every login variant return Authentication through DeviceAuthDAO.
     */
    @POST("user/register")
    suspend fun register(@Body body: SignUpDTO): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/login")
    suspend fun login(@Body body: LoginDTO): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/login/guest")
    suspend fun loginAsGuest(@Body body: GuestDTO): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/login/google")
    suspend fun loginWithGoogle(@Body body: GoogleLoginDTO): BaseDAO<Authentication, DeviceAuthDAO>

    @POST("user/profile/set-name")
    suspend fun setName(@Body body: NameDTO): BaseDAO<Profile, ProfileDAO>

    /**
     * Changing the password returns Authentication, while setName returns Profile.
     */
    @POST("user/profile/set-password")
    suspend fun setPassword(@Body body: SetPasswordDTO): BaseDAO<Authentication, DeviceAuthDAO>

    @GET("user/me")
    suspend fun getProfile(): BaseDAO<Profile, ProfileDAO>

    /**
     * No cursor: all addresses come in one ItemContainer.
     */
    @GET("user/dynamicaddress")
    suspend fun getAddresses(): BaseDAO<ItemContainer<Address>, ItemContainerDAO<Address, AddressDAO>>

    /**
     * Removal is a GET with the int id in the path and no body.
     */
    @GET("user/dynamicaddress/{addressId}/remove")
    suspend fun removeAddress(@Path("addressId") addressId: Int): BaseDAO<EmptyResult, EmptyDAO>

    /**
     * addressId is an int, so this path never matches the literal new, validate or fields
     * segments.
     */
    @POST("user/dynamicaddress/{addressId}")
    suspend fun updateAddress(@Path("addressId") addressId: Int, @Body body: AddressDTO): BaseDAO<Address, AddressDAO>

    @POST("user/dynamicaddress/new")
    suspend fun addAddress(@Body body: AddressDTO): BaseDAO<Address, AddressDAO>

    /**
     * Returns an AddressSuggestion, not a saved Address like addAddress and updateAddress.
     */
    @POST("user/dynamicaddress/validate")
    suspend fun validateDynamicAddress(@Body body: AddressDTO): BaseDAO<AddressSuggestion, AddressSuggestionDAO>

    @GET("user/dynamicaddress/fields")
    suspend fun getAddressFields(): BaseDAO<Address.Fields, AddressDAO.FieldsDAO>

    /**
     * Retrofit leaves a null from out of the query string.
     */
    @GET("user/order/tabs")
    suspend fun getOrderTabs(@Query("from") from: String?): BaseDAO<ItemContainer<OrderTab>, ItemContainerDAO<OrderTab, OrderTabDAO>>

    /**
     * status and cursor must be non-null path values; from is an optional query, as in
     * getOrderTabs.
     */
    @GET("user/order/list/{status}/{cursor}")
    suspend fun getOrderList(@Path("status") status: String, @Path("cursor") cursor: String, @Query("from") from: String?): BaseDAO<ItemContainer<Order>, ItemContainerDAO<Order, OrderDAO>>

    /**
     * An integer orderId cannot collide with the literal tabs and list segments.
     */
    @GET("user/order/{orderId}")
    suspend fun getOrder(@Path("orderId") orderId: Int): BaseDAO<Order.Detail, OrderDAO.DetailDAO>

    @GET("user/lists")
    suspend fun getLists(): BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>

    /**
     * Create, remove and rename each return the whole list container, not only the changed list.
     */
    @POST("user/lists/new")
    suspend fun createList(@Body body: ListDTO.NewDTO): BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>

    @POST("user/lists/remove")
    suspend fun removeList(@Body body: ListDTO.RemoveDTO): BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>

    @POST("user/lists/rename")
    suspend fun renameList(@Body body: ListDTO.RenameDTO): BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>

    /**
     * Adding and removing products return ListItem.Product entries instead of lists.
     */
    @POST("user/lists/products/add")
    suspend fun addProductsToList(@Body body: ListDTO.AddProductDTO): BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>

    @POST("user/lists/products/remove")
    suspend fun removeProductsFromList(@Body body: ListDTO.RemoveProductsDTO): BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>

    /**
     * productId is an int here, while ProductApi takes product ids as Strings.
     */
    @GET("user/lists/product/{productId}")
    suspend fun getListItemsForProduct(@Path("productId") productId: Int): BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>

    /**
     * hash is a String path value; Retrofit percent-encodes it and rejects null.
     */
    @GET("user/lists/save/{hash}")
    suspend fun getSharedList(@Path("hash") hash: String): BaseDAO<ListItem, ListItemDAO>
}

