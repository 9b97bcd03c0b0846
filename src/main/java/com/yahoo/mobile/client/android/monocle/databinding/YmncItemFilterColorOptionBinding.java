/*
 * Binds the color-option filter item: inflate builds the layout and passes its root to bind, which
 * looks up five required descendants by id and wraps them, with the CardView root, in an immutable
 * holder. Every field is set once in the private constructor, so callers get instances only
 * through inflate or bind. A layout lacking any of the five ids makes bind throw instead of
 * returning a partial binding.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.yahoo.mobile.client.android.monocle.R;

/**
 * A view binding class for the view R.layout.ymnc_item_filter_color_option
 */
public final class YmncItemFilterColorOptionBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final ImageView ymncFilterColor;

    @NonNull
    public final MaterialCardView ymncFilterColorContainer;

    @NonNull
    public final TextView ymncFilterColorName;

    @NonNull
    public final ImageView ymncFilterColorTick;

    @NonNull
    public final ImageView ymncFilterColorTickBorder;

    @NonNull
    public static YmncItemFilterColorOptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemFilterColorOptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                           boolean attachToParent) {
        // attachToRoot is false so that inflate returns the card itself; parent, when given, still
        // supplies layout params, and the addView below attaches it only if attachToParent is
        // true.
        View root = inflater.inflate(R.layout.ymnc_item_filter_color_option, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    private YmncItemFilterColorOptionBinding(@NonNull CardView rootView,
                                             @NonNull ImageView ymncFilterColor,
                                             @NonNull MaterialCardView ymncFilterColorContainer,
                                             @NonNull TextView ymncFilterColorName,
                                             @NonNull ImageView ymncFilterColorTick,
                                             @NonNull ImageView ymncFilterColorTickBorder) {
        this.rootView = rootView;
        this.ymncFilterColor = ymncFilterColor;
        this.ymncFilterColorContainer = ymncFilterColorContainer;
        this.ymncFilterColorName = ymncFilterColorName;
        this.ymncFilterColorTick = ymncFilterColorTick;
        this.ymncFilterColorTickBorder = ymncFilterColorTickBorder;
    }

    @NonNull
    public static YmncItemFilterColorOptionBinding bind(@NonNull View rootView) {
        int id;
        // Labeled block: each lookup stores its id in id before searching, and any null result
        // breaks out past the return, so id always names the first missing view in this order.
        // Example: if ymnc_filter_color and the container are found but ymnc_filter_color_name is
        // not, the checks stop there and the message names ymnc_filter_color_name even if later
        // ids are also absent.
        missingId: {
            id = R.id.ymnc_filter_color;
            // findChildViewById searches the descendants of rootView and returns null when nothing
            // matches; a match of another class fails with ClassCastException at this assignment
            // rather than being reported as missing.
            ImageView ymncFilterColor = ViewBindings.findChildViewById(rootView, id);
            if (ymncFilterColor == null) {
                break missingId;
            }

            id = R.id.ymnc_filter_color_container;
            MaterialCardView ymncFilterColorContainer = ViewBindings.findChildViewById(rootView, id);
            if (ymncFilterColorContainer == null) {
                break missingId;
            }

            id = R.id.ymnc_filter_color_name;
            TextView ymncFilterColorName = ViewBindings.findChildViewById(rootView, id);
            if (ymncFilterColorName == null) {
                break missingId;
            }

            id = R.id.ymnc_filter_color_tick;
            ImageView ymncFilterColorTick = ViewBindings.findChildViewById(rootView, id);
            if (ymncFilterColorTick == null) {
                break missingId;
            }

            id = R.id.ymnc_filter_color_tick_border;
            ImageView ymncFilterColorTickBorder = ViewBindings.findChildViewById(rootView, id);
            if (ymncFilterColorTickBorder == null) {
                break missingId;
            }

            // The root is cast, not looked up, so bind throws ClassCastException if handed a view
            // that is not a CardView.
            return new YmncItemFilterColorOptionBinding((CardView) rootView, ymncFilterColor, ymncFilterColorContainer,
                    ymncFilterColorName, ymncFilterColorTick, ymncFilterColorTickBorder);
        }
        // getResourceName turns the numeric id left by the failed check into its full resource
        // name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
