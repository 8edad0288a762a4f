/*
 * Turns one loaded ItemContainer into a Paging library page: its items become the page data, and
 * its pagination cursor becomes the next key.
 */
package app.paging.model;

import androidx.paging.PagingSource;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.ui.common.paging.BasePagingSource;

import entity.Entity;

public abstract class ModelPagingSource<Model extends Entity> extends BasePagingSource<ItemContainer<Model>, Model> {
    @Override
    public final PagingSource.LoadResult.Page<String, Model> toLoadResult(ItemContainer<Model> entity) {
        // The cursor passed on is null when pagination is absent.
        ItemContainer<Model> previous = entity;
        // The null previous key stops any loads before this page, and a null next key ends the
        // list.
        return new PagingSource.LoadResult.Page<>(previous.getItems(), null, previous.getPagination() != null ? previous.getPagination().getCursor() : null);
    }
}
