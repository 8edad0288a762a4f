/*
 * Memberless Throwable used as a distinct paging failure type.
 */
package com.velroren.android.ui.common.paging;

public final class PagingExceptions$EmptyException extends Throwable {
}
