package app.productlist;

/**
 * The payload of a product list answer.
 */
public final class ProductListPayload2 {
}
