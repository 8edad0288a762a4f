/*
 * Memoizes each class's Java name in one shared concurrent map, reading java.name only when the
 * map has no entry yet.
 */
@file:JvmName("ClassNameCache")

package app.names

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

@JvmField
val cache = ConcurrentHashMap<KClass<*>, String>()

fun KClass<*>.nameOf(): String {
    var name = cache[this]
    if (name == null) {
        name = java.name
        cache[this] = name
    }
    return name ?: java.name
}
