/*
 * Holds three untyped values whose meaning is set by the constructor used, and each method assumes
 * one layout. Built from providers, get reads a context, package name and resource id and returns
 * a new ResourceHandle. Built from a mask list, it keeps two parallel lists of created animations
 * plus the list itself. With a koin, scope and parameters it serves as the context handed to
 * factories. With only a koin, it holds a concurrent map and a set of single-instance factories
 * that createEagerInstances drains.
 */
package app.di

import android.content.Context
import com.airbnb.lottie.model.content.Mask
import factory.Factory
import java.util.concurrent.ConcurrentHashMap
import org.koin.core.instance.SingleInstanceFactory
import org.koin.core.logger.Level
import parameter.ParametersHolder
import provider.Provider
import resources.PackageNameFactory
import resources.ResIdFactory
import resources.ResourceHandle

class ScopedDefinitions : Factory {
    constructor(context: Provider<Context>) {
        val primary = context
        this.primary = primary
        val secondary = PackageNameFactory.InstanceHolder.INSTANCE
        this.secondary = secondary
        val tertiary = ResIdFactory.InstanceHolder.INSTANCE
        this.tertiary = tertiary
    }

    constructor(factories: List<Mask>) {
        var i: Int
        val obj1 = ArrayList<Any?>(factories.size)
        val obj2 = ArrayList<Any?>(factories.size)
        i = 0

        while (i < factories.size) {
            obj1.add(factories[i].b.createAnimation())
            obj2.add(factories[i].c.createAnimation())
            i++
        }

        primary = obj1
        secondary = obj2
        tertiary = factories
    }

    constructor(koin: org.koin.core.a_2, scope: org.koin.core.scope.a_2, parameters: ParametersHolder?) {
        primary = koin
        secondary = scope
        tertiary = parameters
    }

    constructor(_koin: org.koin.core.a_2) {
        this.primary = _koin
        this.secondary = ConcurrentHashMap<Any, Any>()
        tertiary = HashSet<SingleInstanceFactory<*>>()
    }

    fun createEagerInstances() {
        // These casts throw ClassCastException unless the koin-only constructor built this; the
        // set is cleared after the loop, so a second call creates nothing until factories are
        // added again.
        val set = tertiary as HashSet<*>
        if (!set.isEmpty()) {
            val koin = primary as org.koin.core.a_2
            if (koin.c.isEnabled(Level.DEBUG)) {
                koin.c.debug("Creating eager instances ...")
            }
            val context = ScopedDefinitions(koin, koin.a.b, null)
            for (factory in set) {
                (factory as SingleInstanceFactory<*>).b(context)
            }
        }
        set.clear()
    }

    override fun get(): Any? {
        val context = (primary as Provider<Context>).get()
        val packageName = (secondary as Provider<String>).get()
        val resId = (tertiary as Provider<Int>).get()
        return ResourceHandle(resId, context, packageName)
    }

    val primary: Any?
    val secondary: Any?
    val tertiary: Any?
}
