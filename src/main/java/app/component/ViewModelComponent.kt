/*
 * Holds five read-only untyped references, each set once by one of two constructors. The first
 * constructor copies its five arguments straight across, one per field.
 */
package app.component

import android.content.ComponentName
import androidx.lifecycle.ViewModelStore
import app.component.a_2

class ViewModelComponent {

    val firebaseAnalytics: Any?
    val snapshotFlowObserverProvider: Any?
    val config: Any?
    val viewModelStore: Any?
    val numberParser: Any?

    constructor(firebaseAnalytics: kotlin.jvm.internal.c_2?, snapshotFlowObserverProvider: em.a_2?,
        config: nk.a_2?, viewModelStore: ViewModelStore,
        numberParser: w1.c_2?
    ) {
        this.firebaseAnalytics = firebaseAnalytics
        this.snapshotFlowObserverProvider = snapshotFlowObserverProvider
        this.config = config
        this.viewModelStore = viewModelStore
        this.numberParser = numberParser
    }

    /**
     * Fills the fields from three arguments: a new plain Any instance goes into the first field,
     * the three arguments fill the next three in order, and the last field is null.
     */
    constructor(lifecycle: b.b_2?, clock: a_2?, clockProvider: ComponentName?) {
        this.firebaseAnalytics = Any()
        this.snapshotFlowObserverProvider = lifecycle
        this.config = clock
        this.viewModelStore = clockProvider
        this.numberParser = null
    }

}
