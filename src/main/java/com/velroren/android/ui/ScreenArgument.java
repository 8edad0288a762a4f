package com.velroren.android.ui;

import android.os.Parcelable;

/**
 * Marker interface for screen arguments.
 */
public interface ScreenArgument<T> extends Parcelable {
}
