package app.tasks

import com.google.android.gms.tasks.Task

/** Told when a Play services task completes, whatever its outcome. */
interface TaskCompleteListener {
    fun onComplete(task: Task<*>)
}
