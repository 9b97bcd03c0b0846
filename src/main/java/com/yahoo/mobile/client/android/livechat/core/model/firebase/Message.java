/*
 * Holds one chat message read from a Firebase snapshot, identified by a key fixed at construction.
 * fillFromDataSnapshot overwrites every content field from the snapshot's children. copyFrom
 * copies all of them from another Message but keeps this instance's key, so an object already held
 * in a list can be refreshed in place. equals compares most content fields plus isUserSticker, and
 * never the key. hasSticker tells whether stickerSrc holds a usable value.
 */
package com.yahoo.mobile.client.android.livechat.core.model.firebase;

import com.google.firebase.database.DataSnapshot;
import com.yahoo.mobile.client.android.livechat.core.DataSnapshotUtils;

public class Message  implements IFirebaseModel {

    /**
     * Firebase child key of this message; it is final, so neither copyFrom nor
     * fillFromDataSnapshot can change which message this object represents.
     */
    private final String key;

    private long approved;
    private boolean checked;
    private String guid;
    private String image;
    private String name;
    private String text;
    private long promoted;
    private long time;
    private String stickerSrc;
    private String stickerLink;

    private boolean isUserSticker;
    private String checkInOptionId;

    public Message(String key) {
        this.key = key;
    }

    /**
     * Copies every content field from message but leaves key untouched. The chat adapter relies on
     * this to update the instance it already stores, so every list holding that instance sees the
     * change.
     */
    public void copyFrom(Message message) {
        approved = message.approved;
        checked = message.checked;
        guid = message.guid;
        image = message.image;
        name = message.name;
        text = message.text;
        promoted = message.promoted;
        time = message.time;
        stickerLink = message.stickerLink;
        stickerSrc = message.stickerSrc;
        checkInOptionId = message.checkInOptionId;
        isUserSticker = message.isUserSticker;
    }

    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof  Message)) return false;

        Message target = (Message) other;
        // The primitive fields are compared first, so a mismatch there returns before any string
        // comparison.
        if (!(approved == target.approved
                && checked == target.checked
                && promoted == target.promoted
                && time == target.time)) {
            return false;
        }

        // Null-safe string check: it fails when this value is non-null and differs, or when this
        // value is null and the other is not, so two nulls count as equal. The same pattern
        // repeats for image, name, text and checkInOptionId.
        if (guid != null && !guid.equals(target.guid) || guid == null && target.guid != null) {
            return false;
        }

        if (image != null && !image.equals(target.image) || image == null && target.image != null) {
            return false;
        }

        if (name != null && !name.equals(target.name) || name == null && target.name != null) {
            return false;
        }

        if (text != null && !text.equals(target.text) || text == null && target.text != null) {
            return false;
        }

        if (checkInOptionId != null && !checkInOptionId.equals(target.checkInOptionId) ||
                checkInOptionId == null && target.checkInOptionId != null) {
            return false;
        }

        // The last field compared is isUserSticker; stickerSrc, stickerLink and key take no part
        // in equality.
        return isUserSticker == target.isUserSticker;
    }

    @Override
    public void fillFromDataSnapshot(DataSnapshot snapshot) {
        // Each field is read from the snapshot child of the same name through DataSnapshotUtils,
        // replacing whatever value was there before.
        approved = DataSnapshotUtils.getLong(snapshot, "approved");
        checked = DataSnapshotUtils.getBoolean(snapshot, "checked");
        guid = DataSnapshotUtils.getString(snapshot, "guid");
        image = DataSnapshotUtils.getString(snapshot, "image");
        name = DataSnapshotUtils.getString(snapshot, "name");
        text = DataSnapshotUtils.getString(snapshot, "text");

        promoted = DataSnapshotUtils.getLong(snapshot, "promoted");
        time = DataSnapshotUtils.getLong(snapshot, "time");
        stickerLink = DataSnapshotUtils.getString(snapshot, "stickerLink");
        stickerSrc = DataSnapshotUtils.getString(snapshot, "stickerSrc");
        isUserSticker = DataSnapshotUtils.getBoolean(snapshot, "isUserSticker");

        checkInOptionId  = DataSnapshotUtils.getString(snapshot, "checkInOptionId");
    }

    public long getApproved() {
        return approved;
    }

    public String getCheckInOptionId() {
        return checkInOptionId;
    }

    public boolean getChecked() {
        return checked;
    }

    public String getGuid() {
        return guid;
    }

    public String getImage() {
        return image;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public long getPromoted() {
        return promoted;
    }

    public String getStickerLink() {
        return stickerLink;
    }

    public String getStickerSrc() {
        return stickerSrc;
    }

    public String getText() {
        return text;
    }

    public long getTime() {
        return time;
    }

    /**
     * True only for a non-null, non-empty stickerSrc. stickerLink is not considered here, and
     * callers that open the link check it separately.
     */
    public boolean hasSticker() {
        return  stickerSrc != null && stickerSrc.length() > 0;
    }

    public boolean isUserSticker() {
        return isUserSticker;
    }


}
