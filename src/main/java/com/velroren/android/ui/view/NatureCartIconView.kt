package com.velroren.android.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import cart.CartManager
import com.velroren.android.ui.screen.Source
import io.reactivex.disposables.Disposable
import app.koin.KoinComponent
import org.koin.core.component.inject
import schedulers.SchedulerProvider
import app.ui.BadgeView

@SuppressLint("ViewConstructor")
class NatureCartIconView(context: Context, source: Source) : BadgeView(context), KoinComponent {

    private val cartManager by inject<CartManager>()
    private var cartObserver: Disposable? = null

    init {
        setIcon("Cart")
        setOnClickListener {
            Coordinator.open(Source.Cart())
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes on attach and disposes on detach, so an attached view holds at most one
        // subscription.
        cartObserver = cartManager.getCountChanges()
            .subscribeOn(SchedulerProvider.mainThread())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe { count ->
                (count != 0).let {
                    // A count of 0 hides the badge. The text is updated either way.
                    badge.visibility = if (it) View.VISIBLE else View.GONE
                    badge.text = count.toString()
                }
            }
    }

    override fun onDetachedFromWindow() {
        // Cleared so that no count updates reach the view after detach, and a later attach
        // subscribes again.
        cartObserver?.dispose()
        cartObserver = null
        super.onDetachedFromWindow()
    }
}
