/*
 * Parseable for responses with no payload; map returns a fresh EmptyResult on each call.
 */
package com.velroren.android.network.model.dao;

import app.model.EmptyResult;

import app.result.Parseable;

import entity.Entity;

public final class EmptyDAO implements Parseable<EmptyResult> {
    @Override
    public EmptyResult map() {
        return new EmptyResult();
    }
}
