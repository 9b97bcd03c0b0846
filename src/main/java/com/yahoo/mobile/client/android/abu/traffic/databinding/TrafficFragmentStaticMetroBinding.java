/*
 * Exposes the three required children of the static metro map screen as fields: a floating action
 * button, a ZoomImageView and a LoadingView, under a ConstraintLayout root. inflate builds the
 * layout and delegates to bind. bind finds the children in declaration order and constructs the
 * binding only when all three resolve; otherwise it throws.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.yahoo.mobile.client.android.abu.common.view.LoadingView;
import com.yahoo.mobile.client.android.abu.traffic.R;
import com.yahoo.mobile.client.android.traffic.ui.view.ZoomImageView;

public final class TrafficFragmentStaticMetroBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FloatingActionButton trafficBtnMetroFragmentCallToAction;

    @NonNull
    public final ZoomImageView trafficIvFragmentStaticMetroMap;

    @NonNull
    public final LoadingView trafficMlMetroFragmentLoading;

    /**
     * This form passes a null parent and false, so the view gets no layout params from a parent
     * and stays detached.
     */
    @NonNull
    public static TrafficFragmentStaticMetroBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TrafficFragmentStaticMetroBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that only the addView below attaches the view; when z is true,
        // viewGroup must not be null.
        View inflate = layoutInflater.inflate(R.layout.traffic_fragment_static_metro, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    private TrafficFragmentStaticMetroBinding(@NonNull ConstraintLayout constraintLayout, @NonNull FloatingActionButton floatingActionButton, @NonNull ZoomImageView zoomImageView, @NonNull LoadingView loadingView) {
        this.rootView = constraintLayout;
        this.trafficBtnMetroFragmentCallToAction = floatingActionButton;
        this.trafficIvFragmentStaticMetroMap = zoomImageView;
        this.trafficMlMetroFragmentLoading = loadingView;
    }

    @NonNull
    public static TrafficFragmentStaticMetroBinding bind(@NonNull View view) {
        // Lookups run in the order button, image, loading view; i tracks the current id so the
        // error names the first one that is absent.
        int i = R.id.traffic_btn_metro_fragment_call_to_action;
        FloatingActionButton floatingActionButton = (FloatingActionButton) ViewBindings.findChildViewById(view, i);
        if (floatingActionButton != null) {
            i = R.id.traffic_iv_fragment_static_metro_map;
            ZoomImageView zoomImageView = (ZoomImageView) ViewBindings.findChildViewById(view, i);
            if (zoomImageView != null) {
                i = R.id.traffic_ml_metro_fragment_loading;
                LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(view, i);
                if (loadingView != null) {
                    // The root is the bound view itself, cast rather than looked up, so bind must
                    // receive a ConstraintLayout or the cast throws ClassCastException.
                    return new TrafficFragmentStaticMetroBinding((ConstraintLayout) view, floatingActionButton, zoomImageView, loadingView);
                }
            }
        }
        // For example, with the button and image present but the loading view missing, the message
        // gives the resource name of traffic_ml_metro_fragment_loading.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
