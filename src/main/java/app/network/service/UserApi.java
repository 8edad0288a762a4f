/*
 * Retrofit suspend calls for the user account: login and registration, profile, account deletion,
 * saved addresses, orders and product lists. Login, register, guest login, Google login, logout,
 * set-password and request-delete-account each return an Authentication model wrapped with
 * DeviceAuthDAO, the same shape DeviceAuthApi returns. The calls that create, rename or remove
 * lists, or change their products, return a container of lists or list products rather than an
 * empty result.
 */
package app.network.service;

import kotlin.coroutines.Continuation;

import app.model.AddressSuggestion;
import app.model.Authentication;
import app.model.DeleteAccountVerification;
import app.model.EmptyResult;
import app.model.OrderTab;
import app.model.Profile;

import com.velroren.android.entity.model.Address;
import com.velroren.android.entity.model.ListItem;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.Order;
import com.velroren.android.network.model.dao.AddressDAO;
import com.velroren.android.network.model.dao.AddressSuggestionDAO;
import com.velroren.android.network.model.dao.BaseDAO;
import com.velroren.android.network.model.dao.DeleteAccountVerificationDAO;
import com.velroren.android.network.model.dao.DeviceAuthDAO;
import com.velroren.android.network.model.dao.EmptyDAO;
import com.velroren.android.network.model.dao.ItemContainerDAO;
import com.velroren.android.network.model.dao.ListItemDAO;
import com.velroren.android.network.model.dao.OrderDAO;
import com.velroren.android.network.model.dao.OrderTabDAO;
import com.velroren.android.network.model.dao.ProfileDAO;
import com.velroren.android.network.model.dto.AddressDTO;
import com.velroren.android.network.model.dto.DeleteAccountDTO;
import com.velroren.android.network.model.dto.ForgetPasswordDTO;
import com.velroren.android.network.model.dto.GoogleLoginDTO;
import com.velroren.android.network.model.dto.GuestDTO;
import com.velroren.android.network.model.dto.ListDTO;
import com.velroren.android.network.model.dto.LoginDTO;
import com.velroren.android.network.model.dto.NameDTO;
import com.velroren.android.network.model.dto.SetPasswordDTO;
import com.velroren.android.network.model.dto.SignUpDTO;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {
    /**
     * Posts a VerificationDTO and returns a DeleteAccountVerification model.
     */
    @POST(value = "user/request-delete-account-verification")
    Object requestDeleteAccountVerification(@Body DeleteAccountDTO.VerificationDTO body, Continuation<? super BaseDAO<DeleteAccountVerification, DeleteAccountVerificationDAO>> $completion);

    /**
     * A GET with no body that returns an Authentication shape, like logout, rather than an empty
     * result.
     */
    @GET(value = "user/request-delete-account")
    Object requestDeleteAccount(Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    /**
     * Posts a VerifyDTO to the verify path and returns only an empty result.
     */
    @POST(value = "user/request-delete-account-verify")
    Object verifyDeleteAccount(@Body DeleteAccountDTO.VerifyDTO body, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    /**
     * Logout is a GET with no body, yet it still returns an Authentication model.
     */
    @GET(value = "user/logout")
    Object logout(Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    /**
     * Returns only an empty result, so the response carries nothing beyond the BaseDAO wrapper.
     */
    @POST(value = "user/forgot-password")
    Object forgotPassword(@Body ForgetPasswordDTO body, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    @POST(value = "user/register")
    Object register(@Body SignUpDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    @POST(value = "user/login")
    Object login(@Body LoginDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    /**
     * Guest login posts a GuestDTO to its own path but yields the same Authentication shape as a
     * normal login.
     */
    @POST(value = "user/login/guest")
    Object loginAsGuest(@Body GuestDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    @POST(value = "user/login/google")
    Object loginWithGoogle(@Body GoogleLoginDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    /**
     * Returns a Profile model, the same shape getProfile returns.
     */
    @POST(value = "user/profile/set-name")
    Object setName(@Body NameDTO body, Continuation<? super BaseDAO<Profile, ProfileDAO>> $completion);

    /**
     * Unlike setName, returns an Authentication model rather than a Profile.
     */
    @POST(value = "user/profile/set-password")
    Object setPassword(@Body SetPasswordDTO body, Continuation<? super BaseDAO<Authentication, DeviceAuthDAO>> $completion);

    @GET(value = "user/me")
    Object getProfile(Continuation<? super BaseDAO<Profile, ProfileDAO>> $completion);

    /**
     * Takes no cursor, unlike the paged calls elsewhere, and returns addresses in one item
     * container.
     */
    @GET(value = "user/dynamicaddress")
    Object getAddresses(Continuation<? super BaseDAO<ItemContainer<Address>, ItemContainerDAO<Address, AddressDAO>>> $completion);

    /**
     * Removal is a GET with the address id as a path segment and returns only an empty result.
     */
    @GET(value = "user/dynamicaddress/{addressId}/remove")
    Object removeAddress(@Path(value = "addressId") int addressId, Continuation<? super BaseDAO<EmptyResult, EmptyDAO>> $completion);

    /**
     * Applies the posted AddressDTO to the address whose id is in the path; addAddress posts the
     * same body type to the new path instead.
     */
    @POST(value = "user/dynamicaddress/{addressId}")
    Object updateAddress(@Path(value = "addressId") int addressId, @Body AddressDTO body, Continuation<? super BaseDAO<Address, AddressDAO>> $completion);

    @POST(value = "user/dynamicaddress/new")
    Object addAddress(@Body AddressDTO body, Continuation<? super BaseDAO<Address, AddressDAO>> $completion);

    /**
     * Posts an AddressDTO and returns an AddressSuggestion model, not an Address.
     */
    @POST(value = "user/dynamicaddress/validate")
    Object validateDynamicAddress(@Body AddressDTO body, Continuation<? super BaseDAO<AddressSuggestion, AddressSuggestionDAO>> $completion);

    @GET(value = "user/dynamicaddress/fields")
    Object getAddressFields(Continuation<? super BaseDAO<Address.Fields, AddressDAO.FieldsDAO>> $completion);

    /**
     * A null from value makes Retrofit leave the query parameter out of the URL.
     */
    @GET(value = "user/order/tabs")
    Object getOrderTabs(@Query(value = "from") String from, Continuation<? super BaseDAO<ItemContainer<OrderTab>, ItemContainerDAO<OrderTab, OrderTabDAO>>> $completion);

    /**
     * status and cursor are URL-encoded into path segments; from is the same optional query
     * parameter as in getOrderTabs.
     */
    @GET(value = "user/order/list/{status}/{cursor}")
    Object getOrderList(@Path(value = "status") String status, @Path(value = "cursor") String cursor, @Query(value = "from") String from, Continuation<? super BaseDAO<ItemContainer<Order>, ItemContainerDAO<Order, OrderDAO>>> $completion);

    /**
     * Takes an int order id, the same id shape OrderApi.retryOrder puts under this user/order
     * path.
     */
    @GET(value = "user/order/{orderId}")
    Object getOrder(@Path(value = "orderId") int orderId, Continuation<? super BaseDAO<Order.Detail, OrderDAO.DetailDAO>> $completion);

    @GET(value = "user/lists")
    Object getLists(Continuation<? super BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>> $completion);

    /**
     * Create, remove and rename each post their own ListDTO body and return a container of lists,
     * not an empty result.
     */
    @POST(value = "user/lists/new")
    Object createList(@Body ListDTO.NewDTO body, Continuation<? super BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>> $completion);

    @POST(value = "user/lists/remove")
    Object removeList(@Body ListDTO.RemoveDTO body, Continuation<? super BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>> $completion);

    @POST(value = "user/lists/rename")
    Object renameList(@Body ListDTO.RenameDTO body, Continuation<? super BaseDAO<ItemContainer<ListItem>, ItemContainerDAO<ListItem, ListItemDAO>>> $completion);

    /**
     * Adding and removing products return a container of list products rather than lists.
     */
    @POST(value = "user/lists/products/add")
    Object addProductsToList(@Body ListDTO.AddProductDTO body, Continuation<? super BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>> $completion);

    @POST(value = "user/lists/products/remove")
    Object removeProductsFromList(@Body ListDTO.RemoveProductsDTO body, Continuation<? super BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>> $completion);

    /**
     * Takes the product id as an int, whereas ProductApi passes product ids as strings.
     */
    @GET(value = "user/lists/product/{productId}")
    Object getListItemsForProduct(@Path(value = "productId") int productId, Continuation<? super BaseDAO<ItemContainer<ListItem.Product>, ItemContainerDAO<ListItem.Product, ListItemDAO.ProductDAO>>> $completion);

    /**
     * The hash is a string path segment that Retrofit URL-encodes; the response is a single
     * ListItem rather than a container.
     */
    @GET(value = "user/lists/save/{hash}")
    Object getSharedList(@Path(value = "hash") String hash, Continuation<? super BaseDAO<ListItem, ListItemDAO>> $completion);


}
