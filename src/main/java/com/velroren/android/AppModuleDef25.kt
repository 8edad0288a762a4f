/*
 * Wraps the scope's PrefsStore in a new ReviewDatePrefs, using no qualifier and no definition
 * parameters.
 */
package com.velroren.android

import app.prefs2.PrefsStore
import app.review.ReviewDatePrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AppModuleDef25 : Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ReviewDatePrefs {
        return ReviewDatePrefs(scope.get(PrefsStore::class, null, null))
    }
}
