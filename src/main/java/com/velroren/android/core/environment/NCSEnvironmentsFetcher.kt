/*
 * Turns an RxJava resource download into a suspend call. It fetches one fixed resource, reads its
 * file as JSON and parses it into Environments. A successful parse resumes with that value, while
 * a read, cast, parse or stream error resumes with null. The latest subscription is kept in a
 * field. Cancellation and stream termination both dispose it and clear the field only if it still
 * holds that subscription.
 */
package com.velroren.android.core.environment

import app.codec.GsonWrapper
import app.environment.EnvironmentsProvider
import app.environment.EnvironmentsResponse
import app.icon.ResourceProvider
import com.velroren.android.entity.model.Environments
import com.lanrevan.LanrevanUtils.Resources.model.Resource
import io.reactivex.disposables.Disposable
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import schedulers.AppSchedulers

class NCSEnvironmentsFetcher(
    private val jsonUtils: GsonWrapper,
) : EnvironmentsProvider {
    /**
     * Most recent subscription; a later fetch replaces it, so the identity checks keep an older
     * call from clearing a newer one.
     */
    private var disposable: Disposable? = null

    override suspend fun fetch(): Environments? =
        suspendCancellableCoroutine { continuation ->
            var subscription: Disposable? = null
            // Registered before subscribing so cancellation at any point disposes the stream; if
            // it fires before subscribe returns, subscription is still null and nothing is
            // disposed.
            continuation.invokeOnCancellation {
                subscription?.dispose()
                if (disposable === subscription) disposable = null
            }
            subscription =
                ResourceProvider
                    .fetchResource(ENVIRONMENTS_RESOURCE_ID, Resource.Type.Other)
                    .observeOn(AppSchedulers.main)
                    .subscribeOn(AppSchedulers.main)
                    .doFinally {
                        subscription?.dispose()
                        if (disposable === subscription) disposable = null
                    }.subscribe(
                        FunctionConsumer { value ->
                            try {
                                // The cast throws if the emitted value is not a Resource, and the
                                // catch below turns that into null as well.
                                val json = (value as Resource).file.readText()
                                val e =
                                    jsonUtils
                                        .gson
                                        .fromJson<Environments>(
                                            json,
                                            EnvironmentsResponse().type,
                                        )
                                continuation.resume(e)
                            } catch (e: Throwable) {
                                continuation.resume(null)
                            }
                        },
                        FunctionConsumer { value ->
                            continuation.resume(null)
                        },
                    )
            // Assigned only once subscribe has returned, so cleanup that runs earlier sees a null
            // subscription.
            disposable = subscription
        }

    companion object {
        private const val ENVIRONMENTS_RESOURCE_ID = "velroren-environments"
    }
}
