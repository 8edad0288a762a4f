/*
 * Adds helpers for comparing array lists without regard to order and for getting an object's
 * runtime simple class name.
 */
package com.velroren.nzcodebase.extenstions

/**
 * After the sizes match, membership is checked both ways but copies are not counted, so [a, a, b]
 * equals [a, b, b].
 */
fun <T> ArrayList<T>.deepEqualToIgnoreOrder(other: ArrayList<T>) = when {
    this === other -> true
    size != other.size -> false
    else -> asSequence().map { other.contains(it) }.none { !it } && other.all { contains(it) }
}

inline val Any.simpleClassName: String get() = this::class.java.simpleName

fun Any.simpleClassName(): String = simpleClassName

/** The same as [Any.simpleClassName], of obj. */
@JvmName("simpleClassNameOf")
fun simpleClassName(obj: Any): String = obj.simpleClassName()
