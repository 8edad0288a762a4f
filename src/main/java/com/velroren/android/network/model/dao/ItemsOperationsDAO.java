/*
 * Gson enum read from the lowercase JSON strings "and" and "or" and mapped one-to-one onto the
 * domain ItemsOperation.
 */
package com.velroren.android.network.model.dao;

import app.result.Parseable;

import com.velroren.android.entity.model.ItemsOperation;

import kotlin.NoWhenBranchMatchedException;

import com.google.gson.annotations.SerializedName;

public enum ItemsOperationsDAO implements Parseable<ItemsOperation>{
    @SerializedName(value = "and")
    AND,

    @SerializedName(value = "or")
    OR;

    @Override
    public ItemsOperation map() {
        switch (this) {
            case AND:
                return ItemsOperation.AND;
            case OR:
                return ItemsOperation.OR;
            // Unreachable while each constant has a case above; a constant added without a case
            // throws here.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }


}
