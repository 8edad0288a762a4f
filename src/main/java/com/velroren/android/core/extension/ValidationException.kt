/*
 * An IllegalArgumentException that also carries an integer status value alongside its message.
 */
package com.velroren.android.core.extension

data class ValidationException(
    override val message: String,
    val statusCodes: Int,
): IllegalArgumentException(message)
