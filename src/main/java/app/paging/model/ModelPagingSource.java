package app.paging.model;

import androidx.paging.PagingSource;

import com.velroren.android.entity.model.ItemContainer;
import com.velroren.android.ui.common.paging.BasePagingSource;

import entity.Entity;

public abstract class ModelPagingSource<Model extends Entity> extends BasePagingSource<ItemContainer<Model>, Model> {
    @Override
    public final PagingSource.b_2.b_3 toLoadResult(Entity entity) {
        // The cast throws ClassCastException unless the entity is an ItemContainer. The cursor
        // passed on is null when pagination is absent.
        ItemContainer previous = (ItemContainer) entity;
        return new PagingSource.b_2.b_3<>(previous.items, previous.pagination != null ? previous.pagination.cursor : null);
    }
}
