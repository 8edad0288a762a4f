/*
 * Response holder typed to ProductListPayload2; it adds no members of its own.
 */
package app.viewmodel2;

import app.productlist.ProductListPayload2;

import app.response.ResponseHolder;

public final class ProductListViewModel2 extends ResponseHolder<ProductListPayload2> {
}
