/*
 * Creates a root scope from the passed-in object and one companion-held em.b_2 instance shared by
 * every ScopeRegistry, then records the root scope's a value in a private hash set.
 */
package app.di2

import java.util.concurrent.ConcurrentHashMap

class ScopeRegistry(_koin: org.koin.core.a_2) {
    val rootScope: org.koin.core.scope.a_2 = org.koin.core.scope.a_2(module, _koin)
    private val scopeKeys = hashSetOf<em.a_2>().apply { add(rootScope.a) }

    init {
        ConcurrentHashMap<String, org.koin.core.scope.a_2>().put(rootScope.b, rootScope)
    }

    companion object {
        private val module: em.b_2 = em.b_2()
        fun getRootQualifier(): em.b_2 { return module }
    }
}
