/*
 * Binds a layout made of one TextView and exposes it both as the root and as
 * trafficTvLayoutMetroTab. inflate creates the view from the layout resource and may attach it;
 * bind then wraps it without searching for children.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.abu.traffic.R;

public final class TrafficLayoutMetroTabBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView trafficTvLayoutMetroTab;

    @NonNull
    public static TrafficLayoutMetroTabBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TrafficLayoutMetroTabBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The view is inflated detached; when z is true it is added to viewGroup, which must then
        // be non-null.
        View inflate = layoutInflater.inflate(R.layout.traffic_layout_metro_tab, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public TextView getRoot() {
        return this.rootView;
    }

    private TrafficLayoutMetroTabBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
        this.trafficTvLayoutMetroTab = textView2;
    }

    @NonNull
    public static TrafficLayoutMetroTabBinding bind(@NonNull View view) {
        // A null view throws with the message rootView; any non-null view that is not a TextView
        // fails the cast with ClassCastException.
        if (view != null) {
            TextView textView = (TextView) view;
            return new TrafficLayoutMetroTabBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
