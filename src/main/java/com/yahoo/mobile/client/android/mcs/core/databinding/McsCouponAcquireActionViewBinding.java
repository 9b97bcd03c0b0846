/*
 * Inflates the coupon acquire layout into a caller-supplied parent and binds the loader, Lottie
 * animation and text view found there. There is no attach flag: inflate adds the layout's views to
 * parent and then binds against parent, so getRoot returns that parent rather than a view of the
 * layout's own. bind can also be called on any view that already contains the three ids.
 */
package com.yahoo.mobile.client.android.mcs.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.yahoo.mobile.client.android.libs.mango.Loader;
import com.yahoo.mobile.client.android.mcs.core.R;

public final class McsCouponAcquireActionViewBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final Loader loader;

    @NonNull
    public final LottieAnimationView lottie;

    @NonNull
    public final TextView text;

    private McsCouponAcquireActionViewBinding(@NonNull View rootView, @NonNull Loader loader,
            @NonNull LottieAnimationView lottie, @NonNull TextView text) {
        this.rootView = rootView;
        this.loader = loader;
        this.lottie = lottie;
        this.text = text;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static McsCouponAcquireActionViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // parent is required because the views are added to it and it becomes the binding's root.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate with a non-null parent attaches the inflated views to it.
        inflater.inflate(R.layout.mcs_coupon_acquire_action_view, parent);
        // bind searches parent, not the inflated view, so the lookups see whatever parent holds
        // after attaching.
        return bind(parent);
    }

    @NonNull
    public static McsCouponAcquireActionViewBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            id = R.id.loader;
            Loader loader = ViewBindings.findChildViewById(rootView, id);
            if (loader == null) {
                break missingId;
            }

            id = R.id.lottie;
            LottieAnimationView lottie = ViewBindings.findChildViewById(rootView, id);
            if (lottie == null) {
                break missingId;
            }

            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            // rootView is kept as a plain View with no cast, so any view type can serve as root.
            return new McsCouponAcquireActionViewBinding(rootView, loader, lottie, text);
        }
        // Only a failed lookup reaches here. id names the first missing view, checked in the order
        // loader, lottie, text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
