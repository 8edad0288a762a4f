/*
 * Domain-side AND/OR combinator for items, marked as an Entity.
 */
package com.velroren.android.entity.model;

import entity.Entity;

public enum ItemsOperation implements Entity {
    AND,
    OR;
}
