package com.velroren.android.core.extension

import app.ui.util.InputField

interface SideTargets : InputField {
    override fun sideIds(): IntArray

    /** The same as [sideIds]. */
    fun sides(): IntArray = sideIds()

    interface PrimarySideTarget : SideTargets {
        // The first listed side is the one that gets connected.
        fun primarySide(): Int = sideIds().first()
    }
}
