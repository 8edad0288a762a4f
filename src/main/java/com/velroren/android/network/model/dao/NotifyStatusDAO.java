/*
 * Gson-bound pair of flags from the will_notify and available JSON keys, passed to NotifyStatus in
 * that order, with equality over both flags.
 */
package com.velroren.android.network.model.dao;

import model.NotifyStatus;

import app.result.Parseable;

import entity.Entity;

import com.google.gson.annotations.SerializedName;

public final class NotifyStatusDAO implements Parseable<NotifyStatus> {
    @SerializedName(value = "will_notify")
    private boolean willNotify;
    @SerializedName(value = "available")
    private boolean available;

    @Override
    public NotifyStatus map() {
        return new NotifyStatus(willNotify, available);
    }

    @Override
    public String toString() {
        return "NotifyStatusDAO(willNotify=" + willNotify + ", available=" + available + ")";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NotifyStatusDAO)) {
            return false;
        }
        NotifyStatusDAO that = (NotifyStatusDAO) o;
        if (willNotify != that.willNotify) {
            return false;
        }
        return available == that.available;
    }

    @Override
    public int hashCode() {
        // Gives four distinct hashes: willNotify adds 31 and available adds 1, so true/true is 32,
        // true/false is 31 and false/false is 0.
        int result = (willNotify ? 1 : 0) * 31;
        result += available ? 1 : 0;
        return result;
    }
}
