/*
 * Paging failure that keeps the raw API message in a field, while the Throwable text is built by
 * ParcelListReader.concat from "message: " and that message.
 */
package com.velroren.android.ui.common.paging;

import util.ParcelListReader;

public final class PagingExceptions$ApiErrorException extends Throwable {
    public final String message;

    public PagingExceptions$ApiErrorException(String message) {
        super(ParcelListReader.concat("message: ", message));
        this.message = message;
    }
}
