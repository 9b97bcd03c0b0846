/*
 * Base for holders that wrap one inflated view, bind a model of type M and keep callbacks of type
 * C through a weak reference. Every constructor ends in the View constructor, which calls onCreate
 * before the subclass constructor body and its field initializers run. Child lookups therefore
 * belong in onCreate.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public abstract class ViewHolder<M, C extends ViewHolder.Callbacks> {

    public ViewHolder(@NonNull View itemView) {
        this.itemView = itemView;
        this.context = itemView.getContext();
        // Starting with an empty reference lets getCallbacks return null instead of throwing
        // before setCallbacks is called.
        this.callbackReference = new WeakReference(null);
        onCreate(this.itemView);
    }

    public ViewHolder(@NonNull Context context, @LayoutRes int resource) {
        // Inflates with no parent, so the root's layout params from XML are dropped. The
        // three-argument constructor inflates against a parent without attaching to it.
        this(View.inflate(context, resource, null));
    }

    public ViewHolder(@NonNull Context context, @LayoutRes int resource, ViewGroup parent) {
        this(LayoutInflater.from(context).inflate(resource, parent, false));
    }

    protected View itemView;
    protected Context context;

    protected abstract void onCreate(View view);

    public abstract void bind(M model);

    private HashMap<String, String> loggerInfo; // optional for log to use...
    /**
     * Because the reference is weak, getCallbacks can return null once the owner is collected, and
     * callers check for that.
     */
    private WeakReference<C> callbackReference;

    public C getCallbacks(){
        return callbackReference.get();
    }

    public View getItemView() {
        return itemView;
    }

    public void setCallbacks(C callbacks) {
        this.callbackReference = new WeakReference<>(callbacks);
    };

    public interface Callbacks { }

    /** Called when the ViewHolder has been recycled. */
    public void recycled() { }

    public HashMap<String, String> getLoggerInfo() {
        return loggerInfo;
    }

    // Log info is optional, used by viewHolder to log their click event
    public void setLoggerInfo(HashMap<String, String> loggerInfo) {
        this.loggerInfo = loggerInfo;
    }
}
