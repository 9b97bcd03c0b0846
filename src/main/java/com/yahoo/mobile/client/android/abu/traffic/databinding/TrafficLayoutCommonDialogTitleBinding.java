/*
 * Wraps a layout whose root is a single TextView, so the binding's root and its one named field
 * are the same view. It is used both on its own through inflate and nested inside
 * SheetFragmentMetroStationBinding, which calls bind on a child it has already found.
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

public final class TrafficLayoutCommonDialogTitleBinding implements ViewBinding {

    @NonNull
    private final TextView rootView;

    /**
     * Holds the same TextView as rootView, because bind passes that one view for both constructor
     * arguments.
     */
    @NonNull
    public final TextView trafficTvLayoutCommonDialog;

    @NonNull
    public static TrafficLayoutCommonDialogTitleBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TrafficLayoutCommonDialogTitleBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        View inflate = layoutInflater.inflate(R.layout.traffic_layout_common_dialog_title, viewGroup, false);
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

    private TrafficLayoutCommonDialogTitleBinding(@NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = textView;
        this.trafficTvLayoutCommonDialog = textView2;
    }

    @NonNull
    public static TrafficLayoutCommonDialogTitleBinding bind(@NonNull View view) {
        // No child lookup is needed. The only check is for a null view, which throws with the
        // message rootView; a root that is not a TextView fails the cast instead.
        if (view != null) {
            TextView textView = (TextView) view;
            return new TrafficLayoutCommonDialogTitleBinding(textView, textView);
        }
        throw new NullPointerException("rootView");
    }
}
