/*
 * Turns an event into what a medium row shows: a participant count, the sender's name, a corner
 * label with the end date, thumbnail dimensions from resources and a cached thumbnail URL. Only
 * the application context is kept, so the model holds no activity. onClicked and setCallBack do
 * nothing, and getVodData returns null.
 */
package com.yahoo.mobile.client.android.apactv.discovery.viewholder.vhmodel;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.ImageSelector;
import com.yahoo.mobile.client.android.apactv.R;
import com.yahoo.mobile.client.android.apactv.common.VodData;
import com.yahoo.mobile.client.android.apactv.common.viewholder.MediumRowHolder;
import com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel.ClickCallBack;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MediumRowEventModel implements MediumRowHolder.Model {
    /**
     * Formats month and day only, two digits each, with a fixed US locale so the output does not
     * follow the device locale.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM/dd", Locale.US);
    private Context context;
    private Event event;
    /**
     * Caches the thumbnail choice and is replaced only when a different size is requested.
     */
    private ImageSelector imageSelector;

    public MediumRowEventModel(Context context, Event event){
        this.context = context.getApplicationContext();
        this.event = event;
    }

    @Override
    public String getMisc() {
        // Missing participant data at either level counts as zero instead of failing.
        int size = 0;
        Event.Participants participants = event.getParticipants();
        if (participants != null) {
            List<User> list = participants.getParticipants();
            if (list != null) {
                size = list.size();
            }
        }
        // Puts the count first, then a space, then the localized label; for example, 4
        // participants gives 4 followed by the label text.
        return String.format("%s %s", size, context.getString(R.string.event_participant_number));
    }

    @Override
    public String getSubTitle() {
        // Null when the event has no sender, so callers must handle a missing subtitle.
        String ret = null;
        Event.From eventFrom = event.getFrom();
        if (eventFrom != null) {
            ret = eventFrom.getName();
        }
        return ret;
    }

    @Override
    public String getThumbCornerText() {
        // The end time is read as seconds and scaled to milliseconds for Date; for example, 1,000
        // becomes 1,000,000. The long literal makes the product a long, so large second values
        // cannot overflow int arithmetic.
        return String.format("%s %s", formatter.format(new Date(event.getEndedTime() * 1000L)), context.getString(R.string.event_expire));
    }

    @DrawableRes
    @Override
    public int getThumbCornerTextBackgroundDrawableId() {
        return R.drawable.bg_schedule_time;
    }

    @NonNull
    @Override
    public int[] getThumbNailSize() {
        // Sizes come from dimension resources, so they follow the device density and any
        // qualifier-specific values.
        Resources resources = context.getResources();
        return new int[] {
                resources.getDimensionPixelSize(R.dimen.small_card_thumbnail_width),
                resources.getDimensionPixelSize(R.dimen.small_card_thumbnail_height)
        };
    }

    @Override
    public String getThumbUrl(float thumbnailWidth, float thumbnailHeight) {
        // The cached selector is reused while the size matches. Otherwise a new one is built for
        // the event image at this size, so repeated binds at one size skip the selection work.
        if(!ImageSelector.hasSameSize(imageSelector, thumbnailWidth, thumbnailHeight)) {
            imageSelector = new ImageSelector(thumbnailWidth, thumbnailHeight, event.getImage());
        }
        return imageSelector.getUrl();
    }

    @Override
    public String getTitle() {
        return event.getTitle();
    }

    @Override
    public VodData getVodData() {
        return null;
    }

    @Override
    public void onClicked() {
    }

    @Override
    public void setCallBack(ClickCallBack cb) {
    }
}
