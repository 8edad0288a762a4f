package com.velroren.nzcodebase.ui

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.subjects.PublishSubject
import java.util.Stack
import java.util.concurrent.TimeUnit
import schedulers.AppSchedulers

/**
 * A row of tabs of equal width, built from a [Builder]. Exactly one tab is selected (its view has
 * isSelected set); tapping another selects it and reports it, tapping the selected one reports a
 * reselection. With debouncing, taps closer than [DEBOUNCE_MS] apart count once.
 */
@SuppressLint("ViewConstructor")
class NZTabBarView(context: Context, builder: Builder) : LinearLayout(context) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(tab: Tab)
    }

    fun interface OnItemReselectedListener {
        fun onItemReselected(tab: Tab)
    }

    interface TabSelectedListener {
        fun onTabSelected(tab: Tab)
    }

    /** A tab as the listeners see it: its tag (also called id), position and view. */
    class Tab(val tag: String, val index: Int, val view: View) {
        val id: String get() = tag
        val tabId: String get() = tag

        override fun toString(): String = "Tab(tag=$tag, index=$index)"
    }

    /** The frame around one tab's view; a tap on it selects the tab. */
    class ItemView(context: Context, val tabTag: String) : FrameLayout(context)

    open class Builder(val context: Context, val initialTag: String) {
        val items = mutableListOf<Pair<String, View>>()
        var spacing = 0
        var isDebounceEnabled = false
        var onItemSelected: OnItemSelectedListener? = null
        var onItemReselected: OnItemReselectedListener? = null

        fun add(view: View, tag: String): Builder = apply { items.add(tag to view) }
    }

    class TabBarBuilder(context: Context, initialTag: String) : Builder(context, initialTag) {
        var listener: TabSelectedListener? = null
            set(value) {
                field = value
                onItemSelected = value?.let { OnItemSelectedListener { tab -> it.onTabSelected(tab) } }
            }

        fun addTab(tab: View, id: String): Builder = add(tab, id)
    }

    private val tabs: List<Tab>
    private val onItemSelected = builder.onItemSelected
    private val onItemReselected = builder.onItemReselected

    val isDebounceEnabled = builder.isDebounceEnabled
    val tabClickSubject: PublishSubject<String> = PublishSubject.create()
    val debounceDisposable: Disposable = if (isDebounceEnabled) {
        tabClickSubject.throttleFirst(DEBOUNCE_MS, TimeUnit.MILLISECONDS)
            .observeOn(AppSchedulers.main)
            .subscribe { tag -> selectTab(tag, true) }
    } else {
        Disposables.disposed()
    }

    var selectedTag: String = builder.initialTag
        private set

    /** The tabs selected so far, the initial one first; the top is the selected tab. */
    val tabHistory = Stack<Tab>()

    init {
        orientation = HORIZONTAL
        tabs = builder.items.mapIndexed { index, (tag, view) -> Tab(tag, index, view) }
        tabs.forEachIndexed { index, tab ->
            val item = ItemView(context, tab.tag)
            item.addView(tab.view, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT))
            item.setOnClickListener { onTabClick(item) }
            tab.view.isSelected = tab.tag == selectedTag
            addView(item, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                if (index > 0) marginStart = builder.spacing
            })
        }
        tabs.firstOrNull { it.tag == selectedTag }?.let { tabHistory.push(it) }
    }

    /**
     * With debouncing on and its subscription alive, the tap goes through [tabClickSubject];
     * otherwise the tab is selected at once.
     */
    private fun onTabClick(item: ItemView) {
        if (isDebounceEnabled && !debounceDisposable.isDisposed) {
            tabClickSubject.onNext(item.tabTag)
        } else {
            if (!debounceDisposable.isDisposed) debounceDisposable.dispose()
            selectTab(item.tabTag, true)
        }
    }

    /**
     * Selects the tab with this tag and tells the listeners; with addToHistory it goes on top of
     * [tabHistory] (a tap), without it the history is left as it is (going back to an earlier tab).
     * Selecting the selected tab again counts as a reselection.
     */
    fun selectTab(tag: String, addToHistory: Boolean) {
        val tab = tabs.firstOrNull { it.tag == tag } ?: return
        if (tag == selectedTag) {
            if (addToHistory) onItemReselected?.onItemReselected(tab)
            return
        }
        selectedTag = tag
        tabs.forEach { it.view.isSelected = it.tag == tag }
        if (addToHistory) tabHistory.push(tab)
        onItemSelected?.onItemSelected(tab)
    }

    companion object {
        const val DEBOUNCE_MS = 300L
    }
}
