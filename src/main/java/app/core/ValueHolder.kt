package app.core

/** Holds one value that may be null, so it can travel through a stream that forbids nulls. */
class ValueHolder<T>(@JvmField val value: T)
