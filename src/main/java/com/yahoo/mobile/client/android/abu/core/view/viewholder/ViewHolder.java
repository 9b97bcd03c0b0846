/*
 * Base holder that owns one item view and the typed data bound to it. Either constructor ends in
 * onCreate, where subclasses look up child views, and bind(M) then fills them. Callbacks stay null
 * until setCallbacks is called.
 */
package com.yahoo.mobile.client.android.abu.core.view.viewholder;

import android.content.Context;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

/**
 * Base ViewHolder that handles View creation.
 */
public abstract class ViewHolder<M, C extends ViewHolder.Callbacks> {
    protected Context context;
    protected View itemView;
    private C callbacks;

    public ViewHolder(@NonNull Context context, @LayoutRes int layoutResId) {
        this(View.inflate(context, layoutResId, null));
    }

    public ViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
        this.context = itemView.getContext();
        // Called from the base constructor, so subclass field initializers have not yet run when
        // onCreate executes.
        onCreate(itemView);
    }

    public C getCallbacks() {
        return callbacks;
    }

    protected abstract void onCreate(View itemView);

    public View getItemView() {
        return itemView;
    }

    /**
     * Binds the given data to the view.
     */
    public abstract void bind(M data);

    public void setCallbacks(C callbacks) {
        this.callbacks = callbacks;
    }

    public interface Callbacks {
    }
}
