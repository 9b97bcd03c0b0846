/*
 * Holds typed references to the six required children of the metro activity layout under a
 * ConstraintLayout root. inflate creates the tree from the layout resource and hands it to bind.
 * bind resolves the children in a fixed order and constructs the binding only once all six are
 * present. A missing child stops the chain at that point and throws, so no partly built binding is
 * ever returned.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.yahoo.mobile.client.android.abu.traffic.R;
import com.yahoo.mobile.client.android.traffic.metro.ui.MetroTab;
import com.yahoo.mobile.client.android.traffic.ui.BusToolbar;

public final class TrafficActivityMetroBinding implements ViewBinding {

    /**
     * getRoot returns this; it is the view passed to bind, cast to ConstraintLayout without any
     * lookup.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppBarLayout trafficAplActivityMetro;

    @NonNull
    public final FrameLayout trafficFrameLayout;

    @NonNull
    public final MetroTab trafficMtActivityMetro;

    @NonNull
    public final Spinner trafficSpActivityMetro;

    @NonNull
    public final Space trafficSpaceActivityMetro;

    @NonNull
    public final BusToolbar trafficToolbar;

    @NonNull
    public static TrafficActivityMetroBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static TrafficActivityMetroBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing false keeps the new view detached while still taking layout params from
        // viewGroup; it is attached only through addView when z is true, and that path needs a
        // non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.traffic_activity_metro, viewGroup, false);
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

    private TrafficActivityMetroBinding(@NonNull ConstraintLayout constraintLayout, @NonNull AppBarLayout appBarLayout, @NonNull FrameLayout frameLayout, @NonNull MetroTab metroTab, @NonNull Spinner spinner, @NonNull Space space, @NonNull BusToolbar busToolbar) {
        this.rootView = constraintLayout;
        this.trafficAplActivityMetro = appBarLayout;
        this.trafficFrameLayout = frameLayout;
        this.trafficMtActivityMetro = metroTab;
        this.trafficSpActivityMetro = spinner;
        this.trafficSpaceActivityMetro = space;
        this.trafficToolbar = busToolbar;
    }

    @NonNull
    public static TrafficActivityMetroBinding bind(@NonNull View view) {
        // Each nested check guards the next lookup, and i always holds the id currently being
        // looked up, so when the chain breaks it identifies the missing child.
        int i = R.id.traffic_apl_activity_metro;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(view, i);
        if (appBarLayout != null) {
            i = R.id.traffic_frame_layout;
            FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(view, i);
            if (frameLayout != null) {
                i = R.id.traffic_mt_activity_metro;
                MetroTab metroTab = (MetroTab) ViewBindings.findChildViewById(view, i);
                if (metroTab != null) {
                    i = R.id.traffic_sp_activity_metro;
                    Spinner spinner = (Spinner) ViewBindings.findChildViewById(view, i);
                    if (spinner != null) {
                        i = R.id.traffic_space_activity_metro;
                        // Even the Space must be present; a layout without it fails the whole
                        // bind.
                        Space space = (Space) ViewBindings.findChildViewById(view, i);
                        if (space != null) {
                            i = R.id.traffic_toolbar;
                            BusToolbar busToolbar = (BusToolbar) ViewBindings.findChildViewById(view, i);
                            if (busToolbar != null) {
                                return new TrafficActivityMetroBinding((ConstraintLayout) view, appBarLayout, frameLayout, metroTab, spinner, space, busToolbar);
                            }
                        }
                    }
                }
            }
        }
        // For example, if the app bar, frame layout and MetroTab are found but the spinner is not,
        // i still equals traffic_sp_activity_metro and the message reports that resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
