/*
 * Final class with no members, so it offers nothing to call.
 */
package com.velroren.android.network.model.dao;

public final class OrderDAOKt {
}
