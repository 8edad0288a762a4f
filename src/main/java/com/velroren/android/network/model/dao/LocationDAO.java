/*
 * Gson-bound latitude/longitude pair that map turns into a domain Location, with field-wise value
 * equality and a matching hash.
 */
package com.velroren.android.network.model.dao;

import app.result.Parseable;

import com.velroren.android.entity.model.Location;

import com.google.gson.annotations.SerializedName;

public final class LocationDAO implements Parseable<Location> {
    @SerializedName(value = "lat")
    private double lat;
    @SerializedName(value = "lng")
    private double lng;

    @Override
    public Location map() {
        return new Location(this.lat,this.lng);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof LocationDAO)) {
            return false;
        }
        LocationDAO that = (LocationDAO) o;
        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0, which keeps
        // equals consistent with the bit-based hash.
        if (Double.compare(that.lat, lat) != 0) {
            return false;
        }
        return Double.compare(that.lng, lng) == 0;
    }

    @Override
    public int hashCode() {
        // Hashes each double the way Double.hashCode does, by xoring the high and low 32 bits of
        // its bit pattern, then combines them as 31 * latHash + lngHash.
        long temp = Double.doubleToLongBits(lat);
        int result = (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(lng);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        return result;
    }


    @Override
    public String toString() {
        return "LocationDAO(lat=" + this.lat + ", lng=" + this.lng + ")";
    }

}
