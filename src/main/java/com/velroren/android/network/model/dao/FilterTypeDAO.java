package com.velroren.android.network.model.dao;

import com.google.gson.annotations.SerializedName;

/**
 * Each constant is matched from the camelCase JSON value in its SerializedName.
 */
public enum FilterTypeDAO {
    @SerializedName(value = ("singleSelect"))
    SINGLE_SELECT,
    @SerializedName(value = ("multiSelect"))
    MULTI_SELECT,
    @SerializedName(value = ("range"))
    RANGE,
    @SerializedName(value = ("custom"))
    CUSTOM,
    @SerializedName(value = ("boolean"))
    BOOLEAN;
}
