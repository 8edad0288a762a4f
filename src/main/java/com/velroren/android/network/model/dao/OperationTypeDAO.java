/*
 * Gson enum read from the JSON strings "include" and "exclude" and mapped one-to-one onto the
 * domain OperationType.
 */
package com.velroren.android.network.model.dao;

import app.result.Parseable;

import com.velroren.android.entity.model.OperationType;

import kotlin.NoWhenBranchMatchedException;

import com.google.gson.annotations.SerializedName;

public enum OperationTypeDAO implements Parseable<OperationType>{
    @SerializedName(value = "include")
    INCLUDE,
    @SerializedName(value = "exclude")
    EXCLUDE;

    @Override
    public OperationType map() {
        switch (this) {
            case INCLUDE:
                return OperationType.INCLUDE;
            case EXCLUDE:
                return OperationType.EXCLUDE;
            default:
                // Reached only if a constant has no case above; it then throws instead of
                // returning null.
                throw new NoWhenBranchMatchedException();
        }
    }
}
