/*
 * Wraps the check-in grid item layout: a RelativeLayout root with a choice image, a choice title
 * and a vote number text. The inflate overloads produce the root and hand it to bind, which finds
 * the three children by id and throws if any is absent, so a built instance has all fields set.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewItemCheckinGridBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView choiceImg;

    @NonNull
    public final TextView choiceTitle;

    @NonNull
    public final TextView voteNum;

    /**
     * Inflates without a parent, returning a detached root whose layout_* attributes are ignored.
     */
    @NonNull
    public static EntityViewItemCheckinGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewItemCheckinGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root, not the parent, is returned since attachToRoot is false; attachToParent true
        // then calls addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.entity_view_item_checkin_grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    private EntityViewItemCheckinGridBinding(@NonNull RelativeLayout rootView,
            @NonNull ImageView choiceImg, @NonNull TextView choiceTitle, @NonNull TextView voteNum) {
        this.rootView = rootView;
        this.choiceImg = choiceImg;
        this.choiceTitle = choiceTitle;
        this.voteNum = voteNum;
    }

    @NonNull
    public static EntityViewItemCheckinGridBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // Breaking out of this block skips the return; with choice_img and choice_title found but
        // vote_num missing, id ends as R.id.vote_num.
        missingId: {
            ImageView choiceImg = ViewBindings.findChildViewById(rootView, R.id.choice_img);
            if (choiceImg == null) {
                id = R.id.choice_img;
                break missingId;
            }
            TextView choiceTitle = ViewBindings.findChildViewById(rootView, R.id.choice_title);
            if (choiceTitle == null) {
                id = R.id.choice_title;
                break missingId;
            }
            TextView voteNum = ViewBindings.findChildViewById(rootView, R.id.vote_num);
            if (voteNum == null) {
                id = R.id.vote_num;
                break missingId;
            }
            // Casts the root to RelativeLayout, so binding a view of another type throws
            // ClassCastException.
            return new EntityViewItemCheckinGridBinding((RelativeLayout) rootView, choiceImg, choiceTitle, voteNum);
        }
        // The resource name gives the message a readable id instead of a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
