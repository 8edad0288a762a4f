package com.velroren.android.ui.architecture.sub

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleEventLiveData<T : Any> : MutableLiveData<T>() {

    // Set on every new value and cleared by the first observer call that receives it
    private val pending = AtomicBoolean()
    /**
     * Each value reaches only one observer call: with several observers, whichever runs first
     * clears the flag and the others skip it.
     */
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value: T ->
            if (this.pending.compareAndSet(true, false)) {
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T) {
        // The flag is set before super.setValue, which dispatches at once, so the wrapped observer
        // sees it as true.
        pending.set(true)
        super.setValue(value)
    }
}
