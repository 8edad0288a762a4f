package com.velroren.android.network.model.dao;

import json.FieldAlias;

/**
 * Each constant is matched from the camelCase JSON value in its FieldAlias.
 */
public enum FilterTypeDAO {
    @FieldAlias(value = ("singleSelect"))
    SINGLE_SELECT,
    @FieldAlias(value = ("multiSelect"))
    MULTI_SELECT,
    @FieldAlias(value = ("range"))
    RANGE,
    @FieldAlias(value = ("custom"))
    CUSTOM,
    @FieldAlias(value = ("boolean"))
    BOOLEAN;
}
