package com.velroren.android.core.socialAuth

import app.flow.FlowUtils

sealed class Token : FlowUtils() {
    /**
     * Carries the raw ID token string inside AuthResult.Data on success.
     */
    class IdToken(val token: String) : Token()
}
