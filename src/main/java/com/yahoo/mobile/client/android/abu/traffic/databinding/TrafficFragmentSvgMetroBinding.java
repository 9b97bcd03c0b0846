/*
 * Binds the SVG metro fragment layout, whose RelativeLayout root holds a LoadingView, a MetroView
 * and a bottom TextView. The views come either from inflate, which builds the tree, or from bind
 * applied to an existing tree. bind resolves the three children in order and creates the instance
 * only when none is missing.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.LoadingView;
import com.yahoo.mobile.client.android.abu.traffic.R;
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroView;

public final class TrafficFragmentSvgMetroBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LoadingView trafficMlFragmentMetroProgress;

    @NonNull
    public final MetroView trafficMvFragmentSvgMetro;

    @NonNull
    public final TextView trafficTvFragmentMetroBottom;

    @NonNull
    public static TrafficFragmentSvgMetroBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TrafficFragmentSvgMetroBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // The parent is used here only for layout params; the view is attached only when z is
        // true, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.traffic_fragment_svg_metro, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    private TrafficFragmentSvgMetroBinding(@NonNull RelativeLayout relativeLayout, @NonNull LoadingView loadingView, @NonNull MetroView metroView, @NonNull TextView textView) {
        this.rootView = relativeLayout;
        this.trafficMlFragmentMetroProgress = loadingView;
        this.trafficMvFragmentSvgMetro = metroView;
        this.trafficTvFragmentMetroBottom = textView;
    }

    @NonNull
    public static TrafficFragmentSvgMetroBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so a failure leaves i pointing at the child that was
        // not found.
        int i = R.id.traffic_ml_fragment_metro_progress;
        LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(view, i);
        if (loadingView != null) {
            i = R.id.traffic_mv_fragment_svg_metro;
            MetroView metroView = (MetroView) ViewBindings.findChildViewById(view, i);
            if (metroView != null) {
                i = R.id.traffic_tv_fragment_metro_bottom;
                TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView != null) {
                    // The root view is cast, not searched for, so the view handed to bind must
                    // itself be a RelativeLayout.
                    return new TrafficFragmentSvgMetroBinding((RelativeLayout) view, loadingView, metroView, textView);
                }
            }
        }
        // If only the MetroView is missing, the message reports the resource name of
        // traffic_mv_fragment_svg_metro, and the TextView lookup is never attempted.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
