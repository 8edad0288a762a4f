/*
 * Contract for reading and setting the backend environment and for registering a listener; both
 * accessors take an extra trailing parameter and return Object rather than a typed value.
 */
package com.velroren.android.core.environment;

import com.velroren.android.entity.model.Environments;
import com.velroren.android.ui.screen.MainViewModelListener;

import dk.d_2;

import app.coroutines.context.c_2;

public interface EnvironmentManager {
    Object getEnvironment(c_2<? super Environments.Environment> continuation);

    Object setEnvironment(Environments.Environment environment, c_2<? super d_2> continuation);

    /**
     * Takes a MainViewModelListener, not the nested EnvironmentListener type declared below.
     */
    void addListener(MainViewModelListener listener);

    interface EnvironmentListener {
        void onEnvironmentChanged(Environments.Environment environment);
    }
}
