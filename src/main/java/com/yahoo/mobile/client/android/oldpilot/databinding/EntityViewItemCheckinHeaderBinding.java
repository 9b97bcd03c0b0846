/*
 * Wraps the check-in header layout: a LinearLayout root with three text views for participant
 * amount, poll title and statistics time. inflate creates the root and optionally attaches it,
 * then bind looks up all three texts and only constructs the holder when each is found; the
 * private constructor makes bind the sole path to an instance.
 */
package com.yahoo.mobile.client.android.oldpilot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.yahoo.mobile.client.android.oldpilot.R;

public final class EntityViewItemCheckinHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView participantAmount;

    @NonNull
    public final TextView pollTitle;

    @NonNull
    public final TextView statisticsTime;

    @NonNull
    public static EntityViewItemCheckinHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment: the root is returned detached, without layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EntityViewItemCheckinHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout root is returned because attachToRoot is false; addView attaches it only when
        // asked, and that path requires a non-null parent.
        View root = inflater.inflate(R.layout.entity_view_item_checkin_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    private EntityViewItemCheckinHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView participantAmount, @NonNull TextView pollTitle,
            @NonNull TextView statisticsTime) {
        this.rootView = rootView;
        this.participantAmount = participantAmount;
        this.pollTitle = pollTitle;
        this.statisticsTime = statisticsTime;
    }

    @NonNull
    public static EntityViewItemCheckinHeaderBinding bind(@NonNull View rootView) {
        // Stops at the first missing child view and reports its resource name.
        int id;
        // The first absent view wins: if participant_amount is missing, id is
        // R.id.participant_amount and pollTitle and statisticsTime are never looked up.
        missingId: {
            TextView participantAmount = ViewBindings.findChildViewById(rootView, R.id.participant_amount);
            if (participantAmount == null) {
                id = R.id.participant_amount;
                break missingId;
            }
            TextView pollTitle = ViewBindings.findChildViewById(rootView, R.id.poll_title);
            if (pollTitle == null) {
                id = R.id.poll_title;
                break missingId;
            }
            TextView statisticsTime = ViewBindings.findChildViewById(rootView, R.id.statistics_time);
            if (statisticsTime == null) {
                id = R.id.statistics_time;
                break missingId;
            }
            // Casts the root to LinearLayout; any other root type throws ClassCastException.
            return new EntityViewItemCheckinHeaderBinding((LinearLayout) rootView, participantAmount, pollTitle, statisticsTime);
        }
        // Resolves the id to its full resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
