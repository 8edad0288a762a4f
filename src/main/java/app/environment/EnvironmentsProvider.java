/*
 * Suspend-style contract that asynchronously supplies the Environments model through a Kotlin
 * continuation.
 */
package app.environment;

import kotlin.coroutines.Continuation;

import com.velroren.android.entity.model.Environments;

public interface EnvironmentsProvider {
    Object getEnvironments(Continuation<? super Environments> $completion);

}
