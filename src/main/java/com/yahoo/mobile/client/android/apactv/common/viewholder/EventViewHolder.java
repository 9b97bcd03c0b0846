/*
 * Binds an event card: the expiry text, the event image with a dark gray placeholder, a title, a
 * description that appears only when the title fits on one line, up to four participant avatars
 * and a participant count. onCreate looks up every child view and gathers the four avatar views
 * into participantsList in display order. bind reads those fields, so onCreate has to have run on
 * the inflated view before any bind call. The holder can be bound again with another model: bind
 * resets avatar and description visibility each time instead of relying on the previous state.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.yahoo.mobile.client.android.abu.core.utils.DisplayUtils;
import com.yahoo.mobile.client.android.abu.imageloader.ImageLoader;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.VHModel;
import com.yahoo.mobile.client.android.apactv.model.User;
import com.yahoo.mobile.client.android.livechat.ui.view.AvatarView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * ViewHolder for Canvass Event module
 */
public class EventViewHolder extends ViewHolder<EventViewHolder.Model, ViewHolder.Callbacks> {
    private static final String TAG = "EntityEventViewModel";

    @SuppressWarnings("FieldCanBeLocal")
    private View eventClickArea;
    private ImageView eventImage;
    private TextView expireDate;

    private TextView title;
    private TextView description;

    private TextView participantNumber;
    /**
     * The four avatar slots in display order; the size of this list (four) is the most
     * participants bind will ever show.
     */
    private List<AvatarView> participantsList;
    private AvatarView participantAvatar1;
    private AvatarView participantAvatar2;
    private AvatarView participantAvatar3;
    private AvatarView participantAvatar4;

    @SuppressWarnings("FieldCanBeLocal")
    private View participateButton;
    @SuppressWarnings("FieldCanBeLocal")
    private View participateButtonChecked;

    private SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");

    @Override
    protected void onCreate(View view) {
        eventImage = view.findViewById(R.id.event_image);
        expireDate = view.findViewById(R.id.event_expire_date);

        title = view.findViewById(R.id.event_title);
        description = view.findViewById(R.id.event_description);

        participantNumber = view.findViewById(R.id.participant_number);
        participantsList = new ArrayList<>();
        participantAvatar1 = view.findViewById(R.id.participant_avatar_1);
        participantAvatar2 = view.findViewById(R.id.participant_avatar_2);
        participantAvatar3 = view.findViewById(R.id.participant_avatar_3);
        participantAvatar4 = view.findViewById(R.id.participant_avatar_4);
        participantsList.add(participantAvatar1);
        participantsList.add(participantAvatar2);
        participantsList.add(participantAvatar3);
        participantsList.add(participantAvatar4);

        // Every avatar gets the same diameter, 24dp converted to pixels for the current screen
        // density.
        for (int i = 0; i < participantsList.size(); i++) {
            participantsList.get(i).setDiameter(DisplayUtils.toPixels(context, 24.0F));
        }

        participateButton = view.findViewById(R.id.participate_button);
        participateButtonChecked = view.findViewById(R.id.participate_button_checked);

        eventClickArea = view.findViewById(R.id.event_click_area);
    }

    @SuppressWarnings("SameParameterValue")
    public EventViewHolder(@NonNull Context context) {
        // Uses the default event card layout; the second constructor lets a caller supply another
        // layout that has the same view ids.
        this(context, R.layout.view_canvass_event);
    }

    public EventViewHolder(@NonNull Context context, @LayoutRes int resId) {
        super(context, resId);
    }

    @Override
    public void bind(final Model model) {

        expireDate.setText(model.getExpireDate());

        ImageLoader.load(model.getEventImageUrl())
                .centerCrop()
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, R.color.gray_dark)))
                .into(eventImage);

        // The listener is added before setText so that it runs after the new title has been laid
        // out and getLineCount reflects the new text. It removes itself first, so each bind leaves
        // no listener behind. For example, a title that wraps to two lines hides the description
        // even when the description is not empty.
        title.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Title controls visibility of Description
                title.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (title.getLineCount() == 1 && !TextUtils.isEmpty(model.getDescription())) {
                    description.setText(model.getDescription());
                    description.setVisibility(View.VISIBLE);
                } else {
                    description.setVisibility(View.GONE);
                }
            }
        });
        title.setText(model.getTitle());

        List<User> participants = model.getParticipants();

        // All slots are hidden first, so a holder that once showed four avatars keeps no stale
        // ones when the next model has fewer participants.
        for (int i = 0; i < participantsList.size(); i++) {
            participantsList.get(i).setVisibility(View.GONE);
        }

        // Example: six participants gives bindSize 4 and only the first four are shown; two
        // participants gives 2, and slots three and four stay GONE.
        int bindSize = Math.min(participants.size(), participantsList.size());
        for (int i = 0; i < bindSize; i++) {
            participantsList.get(i).bind(participants.get(i).getThumbnailUrl(), "", "");
            participantsList.get(i).setVisibility(View.VISIBLE);
        }

        // The count text comes from the model as a ready-made string, separate from the avatars,
        // so it can show a number larger than four.
        participantNumber.setText(model.getParticipantNumber());
    }

    /**
     * View model definition for this View Holder
     */
    public interface Model extends VHModel {
        /**
         * Not read by bind.
         */
        Object getData();

        String getEventImageUrl();

        String getExpireDate();

        String getTitle();

        String getDescription();

        List<User> getParticipants();

        String getParticipantNumber();
    }
}
