/*
 * Domain-side include/exclude choice, marked as an Entity; OperationTypeDAO maps into it.
 */
package com.velroren.android.entity.model;

import entity.Entity;

public enum OperationType implements Entity {
    INCLUDE,
    EXCLUDE
}
