/*
 * Model of one sticker: an id, a title, a category and an Icon. It is built either from plain
 * strings or from one JSON entry of a sticker list. The Icon is always created in the constructor,
 * and getIconUrl passes its size limit straight to that Icon.
 */
package com.yahoo.mobile.client.android.livechat.ui.stickers.model;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class Sticker {

    private String id;
    private String title;
    @NonNull
    private final Icon icon;
    @NonNull
    private final String category;

    public Sticker(final String id, final String title,
                   final String iconPrefix, final String category) {
        this.id = id;
        this.title = title;
        this.icon = Icon.createFromString(iconPrefix);
        this.category = category;
    }

    /**
     * The two String parameters come in the reverse order of the other constructor, so swapped
     * arguments still compile. A missing or non-object "icon" key throws JSONException, while a
     * missing id or title yields an empty string.
     */
    public Sticker(final JSONObject jsonObject,
                   final String category, final String iconPrefix) throws JSONException {
        this.category = category;
        id = jsonObject.optString("id");
        title = jsonObject.optString("title", "");
        icon = new Icon(jsonObject.getJSONObject("icon"), iconPrefix);
    }

    @NonNull
    public String getCategory() {
        return category;
    }

    public Icon getIcon() {
        return icon;
    }

    public String getIconUrl(final int maxSize) {
        return icon.getUrl(maxSize);
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "Sticker{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", category='" + category + '\'' +
                ", icon=" + icon +
                '}';
    }

}
