package com.velroren.android.ui.architecture

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections

/** The same as [Fragment.navigateWithDirection], from [fragment]. */
fun navigateWithDirection(fragment: Fragment, direction: NavDirections) = fragment.navigateWithDirection(direction)
