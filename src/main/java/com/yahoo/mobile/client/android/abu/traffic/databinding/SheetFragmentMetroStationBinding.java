/*
 * Binds the metro-station sheet layout to typed fields. inflate builds the view tree from the
 * layout resource, and bind looks up each required child by id and throws if any is absent. The
 * title child is wrapped in its own TrafficLayoutCommonDialogTitleBinding rather than kept as a
 * plain view. Instances come only from inflate or bind, because the constructor is private.
 */
package com.yahoo.mobile.client.android.abu.traffic.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.abu.common.view.LoadingView;
import com.yahoo.mobile.client.android.abu.traffic.R;
import com.yahoo.mobile.client.android.abuwebbrowser.AbuWebView;

public final class SheetFragmentMetroStationBinding implements ViewBinding {

    @NonNull
    public final LoadingView bmlSheetMetroStation;

    @NonNull
    public final RelativeLayout rlSheetMetroStationContainer;

    /**
     * This is the same object as rlSheetMetroStationContainer, because bind passes the bound view
     * for both.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TrafficLayoutCommonDialogTitleBinding tvSheetMetroStation;

    @NonNull
    public final AbuWebView wvSheetMetroStation;

    @NonNull
    public static SheetFragmentMetroStationBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static SheetFragmentMetroStationBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false lets the parent supply layout params without attaching
        // the view; the addView below decides attachment, so viewGroup must be non-null when z is
        // true.
        View inflate = layoutInflater.inflate(R.layout.sheet_fragment_metro_station, viewGroup, false);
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

    private SheetFragmentMetroStationBinding(@NonNull RelativeLayout relativeLayout, @NonNull LoadingView loadingView, @NonNull RelativeLayout relativeLayout2, @NonNull TrafficLayoutCommonDialogTitleBinding trafficLayoutCommonDialogTitleBinding, @NonNull AbuWebView abuWebView) {
        this.rootView = relativeLayout;
        this.bmlSheetMetroStation = loadingView;
        this.rlSheetMetroStationContainer = relativeLayout2;
        this.tvSheetMetroStation = trafficLayoutCommonDialogTitleBinding;
        this.wvSheetMetroStation = abuWebView;
    }

    @NonNull
    public static SheetFragmentMetroStationBinding bind(@NonNull View view) {
        // i is reassigned before each lookup, so the exception at the end names the id of the
        // first child that was missing.
        int i = R.id.bml_sheet_metro_station;
        LoadingView loadingView = (LoadingView) ViewBindings.findChildViewById(view, i);
        if (loadingView != null) {
            // The container is not looked up by id; it is the bound view itself, cast to
            // RelativeLayout.
            RelativeLayout relativeLayout = (RelativeLayout) view;
            i = R.id.tv_sheet_metro_station;
            View findChildViewById = ViewBindings.findChildViewById(view, i);
            if (findChildViewById != null) {
                TrafficLayoutCommonDialogTitleBinding bind = TrafficLayoutCommonDialogTitleBinding.bind(findChildViewById);
                i = R.id.wv_sheet_metro_station;
                AbuWebView abuWebView = (AbuWebView) ViewBindings.findChildViewById(view, i);
                if (abuWebView != null) {
                    return new SheetFragmentMetroStationBinding((RelativeLayout) view, loadingView, relativeLayout, bind, abuWebView);
                }
            }
        }
        // Reached when any lookup returns null. For example, if the loading view and title are
        // found but the web view is not, the message carries the resource name of
        // wv_sheet_metro_station.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
