/*
 * Gson-bound response holding one verification code TTL; map copies it into a
 * DeleteAccountVerification, and equality and hashing use only that field.
 */
package com.velroren.android.network.model.dao;

import app.model.DeleteAccountVerification;

import app.result.Parseable;

import entity.Entity;

import com.google.gson.annotations.SerializedName;

public final class DeleteAccountVerificationDAO implements Parseable<DeleteAccountVerification> {
    @SerializedName(value = "verificationCodeTTL")
    private int verificationCodeTTL;

    @Override
    public DeleteAccountVerification map() {
        return new DeleteAccountVerification(verificationCodeTTL);
    }

    @Override
    public String toString() {
        return "DeleteAccountVerificationDAO(verificationCodeTTL=" + verificationCodeTTL + ")";
    }

    @Override
    public boolean equals(Object o) {
        return this == o || ((o instanceof DeleteAccountVerificationDAO) && verificationCodeTTL == ((DeleteAccountVerificationDAO) o).verificationCodeTTL);
    }

    @Override
    public int hashCode() {
        // The int itself is the hash, so equal TTLs always give equal hashes.
        return verificationCodeTTL;
    }
}
