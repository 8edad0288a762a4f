package app.ui.anim

import android.view.View

/** Durations of the view animations. */
object AnimationDurations {
    private const val STEP_MS = 250L

    /**
     * How long [view]'s animation runs: one step per [steps], half as long when [quick]; nothing
     * while the view isn't attached.
     */
    fun durationFor(view: View, quick: Boolean, steps: Int): Long =
        if (!view.isAttachedToWindow) 0L else (if (quick) STEP_MS / 2 else STEP_MS) * steps
}
