package com.velroren.android.network

import java.net.URL
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import app.model.Meta

/**
 * Hub for collecting meta data together with the url it was returned from.
 */
object CollectedMetaHub {

    /**
     * data class for storing meta model with the url that meta is returned from.
     *
     * @property url this url returned the meta that is stored in corresponding [meta] property.
     * @property meta this model returned by corresponding [url] property.
     */
    data class CollectedMeta(val url: URL, val meta: Meta)

    /**
     * No replay, so values emitted with no collector are lost; one extra slot lets tryEmit succeed
     * while a collector is busy.
     */
    internal val metaEvents = MutableSharedFlow<CollectedMeta>(extraBufferCapacity = 1)
    /**
     * Read-only view, so collectors cannot emit.
     */
    val collectedMetaFlow = metaEvents.asSharedFlow()
}
