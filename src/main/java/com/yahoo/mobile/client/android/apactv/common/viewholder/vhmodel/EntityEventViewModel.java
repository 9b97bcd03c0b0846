/*
 * Presents an entity whose data is an Event. Title, summary, image and participants come from the
 * event, and the three label strings passed in are appended to computed values. The constructor
 * casts the entity data to Event, so any other data type throws ClassCastException there.
 */
package com.yahoo.mobile.client.android.apactv.common.viewholder.vhmodel;

import android.content.Context;

import androidx.annotation.NonNull;

import com.yahoo.mobile.client.android.apactv.common.viewholder.EventViewHolder;
import com.yahoo.mobile.client.android.apactv.model.Event;
import com.yahoo.mobile.client.android.apactv.model.User;
import com.yahoo.mobile.client.android.apactv.model.stream.Entity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EntityEventViewModel extends EntityCardViewModel implements EventViewHolder.Model {

    private Event event;
    private String expireStr;
    private String expiredStr;
    private String participantNumStr;

    /**
     * Gives month and day only, in the default time zone.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("MM/dd");

    public EntityEventViewModel(@NonNull Context context, @NonNull Entity streamItem, String willExpiredAt, String expired, String participantNum) {
        super(context, streamItem);
        this.event = (Event) streamItem.getData();
        this.expireStr = willExpiredAt;
        this.expiredStr = expired;
        this.participantNumStr=participantNum;
    }

    @Override
    public String getTitle() {
        return event.getTitle();
    }

    @Override
    public String getDescription() {
        return event.getSummary();
    }

    @Override
    public String getEventImageUrl() {
        return event.getImage().getOriginImage().getUrl();
    }

    @Override
    public String getExpireDate() {
        // The end time is in seconds and is scaled to milliseconds, so 120 becomes 120000. A
        // future end gives the date and label, such as "03/15 " plus expireStr. Otherwise it gives
        // expiredStr.
        long expireTimeStamp = event.getEndedTime() * 1000L;
        return expireTimeStamp > System.currentTimeMillis()
                ? String.format("%s %s", formatter.format(new Date(expireTimeStamp)), expireStr)
                : expiredStr;
    }

    @Override
    public List<User> getParticipants() {
        return event.getParticipants().getParticipants();
    }

    @Override
    public String getParticipantNumber() {
        // Puts the count first and the label after it, so 12 with "joined" gives "12 joined".
        return String.format("%s %s", event.getParticipants().getParticipantCount(), participantNumStr);
    }

    @Override
    public void onClicked() {
        // Fires only if setCallBack received an EntityClickCallBack.
        if (callBack != null) {
            callBack.onEventClicked(event, extras);
        }
    }

}
