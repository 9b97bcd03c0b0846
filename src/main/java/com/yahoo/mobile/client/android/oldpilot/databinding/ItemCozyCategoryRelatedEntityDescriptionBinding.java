/*
 * Binds item_cozy_category_related_entity_description: a ConstraintLayout root holding a
 * description text, a filter title text and two CozyCategorySpinner children. Both inflate
 * overloads pass the new tree to bind. bind looks up the four children by id in a fixed order and
 * builds the holder only when all of them are present; otherwise it throws, naming the first
 * missing id. Every field is final, so a binding stays tied to the one tree it was built from.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;
import com.yahoo.mobile.client.android.oldpilot.cozyland.view.CozyCategorySpinner;

/**
 * A class used to access the layout XML file item_cozy_category_related_entity_description using
 * respective Views within that layout.
 */
public final class ItemCozyCategoryRelatedEntityDescriptionBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind fills it by casting the view passed in, and nothing looks it up by
     * id.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView cozyEntityListCategoryRelatedDescription;

    /**
     * The two spinners are separate views with distinct ids, and each is checked independently in
     * bind.
     */
    @NonNull
    public final CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory1;

    @NonNull
    public final CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory2;

    @NonNull
    public final TextView cozyEntityListCategoryRelatedFilterTitle;

    /**
     * Private, so only bind creates instances, after every lookup has returned a non-null view.
     */
    private ItemCozyCategoryRelatedEntityDescriptionBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView cozyEntityListCategoryRelatedDescription,
            @NonNull CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory1,
            @NonNull CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory2,
            @NonNull TextView cozyEntityListCategoryRelatedFilterTitle) {
        this.rootView = rootView;
        this.cozyEntityListCategoryRelatedDescription = cozyEntityListCategoryRelatedDescription;
        this.cozyEntityListCategoryRelatedFilterCategory1 = cozyEntityListCategoryRelatedFilterCategory1;
        this.cozyEntityListCategoryRelatedFilterCategory2 = cozyEntityListCategoryRelatedFilterCategory2;
        this.cozyEntityListCategoryRelatedFilterTitle = cozyEntityListCategoryRelatedFilterTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCozyCategoryRelatedEntityDescriptionBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no container layout params and is not attached
        // to anything.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCozyCategoryRelatedEntityDescriptionBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the call returns the new ConstraintLayout instead of the
        // parent; a parent, when given, still shapes the root's layout params.
        View root = inflater.inflate(R.layout.item_cozy_category_related_entity_description, parent,
                false);
        // A true attachToParent requires a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCozyCategoryRelatedEntityDescriptionBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it holds the id of the view that was not
        // found.
        int id;
        // A null lookup breaks straight to the throw after this block; reaching the return means
        // all four children were found.
        missingId: {
            id = R.id.cozy_entity_list_category_related_description;
            // Checks follow field order; e.g. if both spinners are absent, the search stops at
            // filter_category1 and only that id is reported.
            TextView cozyEntityListCategoryRelatedDescription =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyEntityListCategoryRelatedDescription == null) {
                break missingId;
            }

            id = R.id.cozy_entity_list_category_related_filter_category1;
            CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory1 =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyEntityListCategoryRelatedFilterCategory1 == null) {
                break missingId;
            }

            id = R.id.cozy_entity_list_category_related_filter_category2;
            CozyCategorySpinner cozyEntityListCategoryRelatedFilterCategory2 =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyEntityListCategoryRelatedFilterCategory2 == null) {
                break missingId;
            }

            id = R.id.cozy_entity_list_category_related_filter_title;
            TextView cozyEntityListCategoryRelatedFilterTitle =
                    ViewBindings.findChildViewById(rootView, id);
            if (cozyEntityListCategoryRelatedFilterTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root passed in is not a ConstraintLayout, even when
            // every child was found.
            return new ItemCozyCategoryRelatedEntityDescriptionBinding((ConstraintLayout) rootView,
                    cozyEntityListCategoryRelatedDescription,
                    cozyEntityListCategoryRelatedFilterCategory1,
                    cozyEntityListCategoryRelatedFilterCategory2,
                    cozyEntityListCategoryRelatedFilterTitle);
        }
        // getResourceName turns the numeric id into its package:type/entry name, so the exception
        // names the layout id rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
