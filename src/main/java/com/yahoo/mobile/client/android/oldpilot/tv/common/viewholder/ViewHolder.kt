/*
 * Base for view holders that wrap an item view: every constructor ends in the single-view one,
 * which records the context and calls onCreate before subclass constructors run; bind then fills
 * the views. Callbacks sit behind a WeakReference, so the getter returns null once the listener
 * object is collected.
 */
package com.yahoo.mobile.client.android.oldpilot.tv.common.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import java.lang.ref.WeakReference

abstract class ViewHolder<M, C : ViewHolder.Callbacks> {
    @JvmField
    var itemView: View

    @JvmField
    val context: Context
    private var callbackReference: WeakReference<C?>
    constructor(itemView: View) {
        this.itemView = itemView
        context = itemView.context
        callbackReference = WeakReference(null)

        onCreate(this.itemView)
    }

    constructor(context: Context, @LayoutRes id: Int) : this(View.inflate(context, id, null))

    constructor(context: Context, @LayoutRes id: Int, parent: ViewGroup?) : this(LayoutInflater.from(context).inflate(id, parent, false))

    abstract fun bind(model: M)

    open var callbacks: C?
        get() = callbackReference.get()
        set(callbacks) {
            callbackReference = WeakReference(callbacks)
        }

    /**
     * @param itemView the inflated view for this ViewHolder
     */
    abstract fun onCreate(itemView: View)

    open fun recycled() {}

    interface Callbacks
}
