/*
 * Routes click and long-click events from view holders to listeners, then forwards each event to a
 * parent hub so outer adapters see clicks from nested lists. Listeners are found in two ways: by
 * the holder's exact class, and by ViewHolderMatcher tests on that class. On each forward, the hub
 * appends its containing holder to the event's containerHolders.
 */
package com.yahoo.mobile.client.android.libs.planeswalker.listing

import androidx.recyclerview.widget.RecyclerView

class AdapterEventHub {
    /**
     * Keyed by exact runtime class, so a subclass holder does not reach a listener registered for
     * its superclass; that case needs a matcher. The sets drop a listener added twice for the same
     * class.
     */
    private val clickListeners = mutableMapOf<Class<out RecyclerView.ViewHolder>, MutableSet<OnViewHolderClickListener>>()
    private val longClickListeners = mutableMapOf<Class<out RecyclerView.ViewHolder>, MutableSet<OnViewHolderLongClickListener>>()

    // Matcher dataset
    private val clickHolderMatchers = mutableMapOf<ViewHolderMatcher, OnViewHolderClickListener>()
    private val longClickHolderMatchers = mutableMapOf<ViewHolderMatcher, OnViewHolderLongClickListener>()

    // Links to parent adapter-delegate for event dispatching
    private var adapterEventHub: AdapterEventHub? = null
    private var containingHolder: RecyclerView.ViewHolder? = null

    fun setOnClickListener(holderClass: Class<out RecyclerView.ViewHolder>, listener: OnViewHolderClickListener) {
        clickListeners
                .getOrPut(holderClass) { mutableSetOf() }
                .let { it.add(listener) }
    }

    fun setOnLongClickListener(holderClass: Class<out RecyclerView.ViewHolder>, listener: OnViewHolderLongClickListener) {
        longClickListeners
                .getOrPut(holderClass) { mutableSetOf() }
                .let { it.add(listener) }
    }

    /**
     * Unlike the class form, a matcher keeps only one listener, so registering an equal matcher
     * again replaces the earlier one.
     */
    fun setOnClickListener(matcher: ViewHolderMatcher, listener: OnViewHolderClickListener) {
        clickHolderMatchers[matcher] = listener
    }

    fun setOnLongClickListener(matcher: ViewHolderMatcher, listener: OnViewHolderLongClickListener) {
        longClickHolderMatchers[matcher] = listener
    }

    fun clearClickListeners() {
        clickListeners.clear()
        clickHolderMatchers.clear()
    }

    fun clearLongClickListeners() {
        longClickListeners.clear()
        longClickHolderMatchers.clear()
    }

    fun dispatchTo(eventHub: AdapterEventHub) {
        adapterEventHub = eventHub
    }

    fun setContainingHolder(holder: RecyclerView.ViewHolder) {
        containingHolder = holder
    }

    /**
     * Order is exact-class listeners, then matchers, then the parent hub. With no parent, the
     * event stops here.
     */
    fun notifyViewClicked(event: ViewHolderEvent) {
        val key = event.holder::class.java

        clickListeners[key]?.forEach { it.onClicked(event) }

        clickHolderMatchers.forEach { (matcher, listener) ->
            if (matcher.isMatched(key)) {
                listener.onClicked(event)
            }
        }

        adapterEventHub?.let {
            appendContainingHolder(event, containingHolder)
            it.notifyViewClicked(event)
        }
    }

    /**
     * Every matching listener runs even after one returns true. The result is true if any of them,
     * or the parent chain, returned true.
     */
    fun notifyViewLongClicked(event: ViewHolderEvent): Boolean {
        val key = event.holder::class.java
        var returns = false

        longClickListeners[key]?.forEach {
            if (it.onLongClicked(event)) {
                returns = true
            }
        }

        longClickHolderMatchers.forEach { (matcher, listener) ->
            if (matcher.isMatched(key) && listener.onLongClicked(event)) {
                returns = true
            }
        }

        adapterEventHub?.let {
            appendContainingHolder(event, containingHolder)
            if (it.notifyViewLongClicked(event)) {
                returns = true
            }
        }

        return returns
    }

    private fun appendContainingHolder(event: ViewHolderEvent, holder: RecyclerView.ViewHolder?) {
        // The cast and add need containerHolders to be a mutable list at runtime. Holders pile up
        // in forwarding order, innermost container first.
        val holders = event.containerHolders as MutableList<RecyclerView.ViewHolder>

        if (holder != null) {
            holders.add(holder)
        }
    }
}
