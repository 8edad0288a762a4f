/*
 * Shows a cart icon whose badge follows the cart's item count and opens the cart screen when
 * tapped. The count subscription lives only while the view is attached: it is created on attach
 * and is disposed and cleared on detach, so each attach starts a fresh one.
 */
package com.velroren.android.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.Navigation
import cart.CartManager
import com.velroren.android.R
import com.velroren.android.ui.NoRequirementArgs
import com.velroren.android.ui.screen.Source
import io.reactivex.disposables.Disposable
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import schedulers.AppSchedulers
import app.ui.BadgeView

@SuppressLint("ViewConstructor")
class NatureCartIconView(context: Context, source: Source) : BadgeView(context), KoinComponent {

    private val cartManager by inject<CartManager>()
    private var cartObserver: Disposable? = null

    init {
        setIcon("Cart")
        setOnClickListener {
            // The cart screen reads its arguments under "screenArgs".
            Navigation.findNavController(this).navigate(R.id.cartFragment, bundleOf("screenArgs" to NoRequirementArgs(source)))
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        cartObserver = cartManager.getCountChanges()
            .subscribeOn(AppSchedulers.main)
            .observeOn(AppSchedulers.main)
            .subscribe { count ->
                (count != 0).let {
                    // A count of 3 shows the badge with "3". A count of 0 hides it, though its
                    // text is still set to "0".
                    badge.visibility = if (it) View.VISIBLE else View.GONE
                    badge.text = count.toString()
                }
            }
    }

    override fun onDetachedFromWindow() {
        cartObserver?.dispose()
        cartObserver = null
        super.onDetachedFromWindow()
    }
}
