/*
 * Abstract named job: subclasses give the delay, and it may recur, belong to a task queue and
 * prints as its name.
 */
package app.scheduling.job

import okhttp3.internal.concurrent.TaskQueue as JobGroup

public abstract class NamedJob(
    public val name: String,
    public val isRecurring: Boolean,
) {

    public var group: JobGroup? = null

    public abstract val delay: Long

    @JvmField
    public var lastTimestamp: Long = -1

    override fun toString(): String = name
}
