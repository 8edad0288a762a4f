/*
 * Account, address, list, order and profile requests as Kotlin suspend functions. Each takes a
 * Continuation last and returns Object, which is either the result or the suspension marker, with
 * responses wrapped in ApiResult. No shared state or call order is expressed among these methods.
 * Address creation and update send free-form string maps, while saveAddress sends a whole Address
 * object.
 */
package app.network.repository;

import com.velroren.android.entity.model.Address;
import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.ListItem;
import com.velroren.android.entity.model.Order;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import app.model.Authentication;
import app.model.DeleteAccountVerification;
import app.model.EmptyResult;
import app.model.OrderFilter;
import app.model.OrderTab;
import app.model.Profile;
import app.result.ApiResult;

public abstract interface UserApi
{
  public abstract Object changeEmail(String email, String password, Continuation<? super ApiResult<Authentication>> continuation);
  
  public abstract Object changePassword(String currentPassword, String newPassword, String confirmation, Continuation<? super ApiResult<Authentication>> continuation);
  
  public abstract Object clearList(Continuation<? super ApiResult<Authentication>> continuation);
  
  /**
   * Fields go as a String-to-String map and the created Address comes back; updateAddress below
   * sends the same kind of map together with an address id.
   */
  public abstract Object createAddress(Map<String, String> fields, Continuation<? super ApiResult<Address>> continuation);
  
  public abstract Object deleteAccount(String code, Continuation<? super ApiResult<EmptyResult>> continuation);
  
  /**
   * Paged search that takes a page number together with a query string and returns a container of
   * ListItem.
   */
  public abstract Object findListItem(int page, String query, Continuation<? super ApiResult<ItemContainer<ListItem>>> continuation);
  
  public abstract Object findListItemByCode(String code, Continuation<? super ApiResult<ItemContainer<ListItem>>> continuation);
  
  public abstract Object getAddressFields(Continuation<? super ApiResult<Address.Fields>> continuation);
  
  public abstract Object getCheckoutResult(OrderFilter filter, Continuation<? super ApiResult<ItemContainer<OrderTab>>> continuation);
  
  public abstract Object getDefaultAddress(Continuation<? super ApiResult<ItemContainer<Address>>> continuation);
  
  /**
   * The result is a wildcard subtype of ListItem rather than a container, so callers receive a
   * single ListItem of some variant.
   */
  public abstract Object getListItem(String code, Continuation<? super ApiResult<? extends ListItem>> continuation);
  
  public abstract Object getListItemById(int id, Continuation<? super ApiResult<ItemContainer<ListItem>>> continuation);
  
  public abstract Object getListItemProduct(int id, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);
  
  public abstract Object getOrderDetail(int orderId, Continuation<? super ApiResult<Order.Detail>> continuation);
  
  public abstract Object getProductListItem(int listId, int productId, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);
  
  /**
   * Takes a list of integer ids plus a list id and returns the matching product entries in one
   * container.
   */
  public abstract Object getProductListItems(List<Integer> ids, int listId, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);
  
  public abstract Object getProfile(Continuation<? super ApiResult<Profile>> continuation);
  
  public abstract Object listFavorites(Continuation<? super ApiResult<ItemContainer<ListItem>>> continuation);
  
  public abstract Object logout(Continuation<? super ApiResult<Authentication>> continuation);
  
  /**
   * Paged by an opaque cursor string together with a tab and a filter; the answer is a container
   * of Order.
   */
  public abstract Object placeOrder(OrderTab tab, OrderFilter filter, String cursor, Continuation<? super ApiResult<ItemContainer<Order>>> continuation);
  
  public abstract Object resetPassword(String email, Continuation<? super ApiResult<Profile>> continuation);
  
  public abstract Object saveAddress(Address address, Continuation<? super ApiResult<EmptyResult>> continuation);
  
  public abstract Object sendVerificationCode(String target, Continuation<? super ApiResult<EmptyResult>> continuation);
  
  /**
   * The continuation expects a DeleteAccountVerification, not the Authentication type that the
   * other credential calls use.
   */
  public abstract Object signIn(String email, String password, Continuation<? super ApiResult<DeleteAccountVerification>> continuation);
  
  public abstract Object updateAddress(int addressId, Map<String, String> fields, Continuation<? super ApiResult<Address>> continuation);
  
  public abstract Object updateName(String firstName, String lastName, Continuation<? super ApiResult<Authentication>> continuation);
  
  public abstract Object updatePhone(String phone, String code, Continuation<? super ApiResult<Authentication>> continuation);
  
  /**
   * Both parameters are raw types, so this signature fixes neither the map's key and value types
   * nor the result type.
   */
  public abstract Object updatePreferences(LinkedHashMap preferences, Continuation continuation);
  
  /**
   * Coupon validation answers with an Authentication result, the same type as the name, phone and
   * password updates.
   */
  public abstract Object validateCoupon(String coupon, Continuation<? super ApiResult<Authentication>> continuation);
}
