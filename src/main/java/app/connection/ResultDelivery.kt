package app.connection

import com.google.android.gms.common.api.Status

/** Receives the status that ends a pending call. */
interface ResultDelivery {
    fun setResult(status: Status)

    fun setFailedResult(status: Status)
}
