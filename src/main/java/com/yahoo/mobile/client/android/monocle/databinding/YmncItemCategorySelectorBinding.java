/*
 * Wraps the category selector layout, whose root is itself a CategorySelectBar, so the root and
 * the one public field point at the same view. Callers either call inflate, which creates the view
 * and passes it to bind, or pass an existing view straight to bind. bind looks up no child; it
 * checks for null and casts.
 */
package com.yahoo.mobile.client.android.monocle.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.yahoo.mobile.client.android.monocle.R;
import com.yahoo.mobile.client.android.monocle.view.CategorySelectBar;

/**
 * A view binding for {@link R.layout#ymnc_item_category_selector}
 */
public final class YmncItemCategorySelectorBinding implements ViewBinding {

    /**
     * Returned by getRoot; the same object as ymncSrpCategorySelectBar.
     */
    @NonNull
    private final CategorySelectBar rootView;

    @NonNull
    public final CategorySelectBar ymncSrpCategorySelectBar;

    @NonNull
    public static YmncItemCategorySelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static YmncItemCategorySelectorBinding inflate(@NonNull LayoutInflater inflater,
                                                          @Nullable ViewGroup parent,
                                                          boolean attachToParent) {
        // Inflates with attachToRoot false so the parent only supplies layout parameters; the
        // optional addView below does the attaching.
        View root = inflater.inflate(R.layout.ymnc_item_category_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public CategorySelectBar getRoot() {
        return rootView;
    }

    private YmncItemCategorySelectorBinding(@NonNull CategorySelectBar rootView,
                                            @NonNull CategorySelectBar ymncSrpCategorySelectBar) {
        this.rootView = rootView;
        this.ymncSrpCategorySelectBar = ymncSrpCategorySelectBar;
    }

    @NonNull
    public static YmncItemCategorySelectorBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // There is no child lookup: the root is cast directly, so a root of another type throws
        // ClassCastException here.
        CategorySelectBar ymncSrpCategorySelectBar = (CategorySelectBar) rootView;

        return new YmncItemCategorySelectorBinding((CategorySelectBar) rootView, ymncSrpCategorySelectBar);
    }

}
