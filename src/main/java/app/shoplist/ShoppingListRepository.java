/*
 * Asynchronous contract for loading and changing shopping-list items. Each method receives a
 * Continuation that is given the result, and returns Object. Most results arrive wrapped in
 * ApiResult, while addItems delivers an AddItemsToCartResult directly.
 */
package app.shoplist;

import app.result.ApiResult;

import app.model.AddItemsToCartResult;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.entity.model.ListItem;
import com.velroren.android.entity.model.Product;

import app.coroutines.context.Continuation;

import java.util.List;

public interface ShoppingListRepository {
    Object loadProduct(int i, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);

    Object getItems(Continuation<? super ApiResult<ItemContainer<ListItem>>> continuation);

    Object findItem(String itemId, Continuation<? super ApiResult<? extends ListItem>> continuation);

    Object addItems(List<? extends Product> list, Continuation<? super AddItemsToCartResult> continuation);

    Object removeItem(ListItem listItem, Continuation<? super ApiResult<AddItemsToCartResult>> continuation);

    Object updateItem(ListItem listItem, int i, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);

    /**
     * positions is a plain int array, passed alongside the item being reordered.
     */
    Object reorderItems(ListItem listItem, int[] positions, Continuation<? super ApiResult<ItemContainer<ListItem.Product>>> continuation);
}
