package com.yahoo.search.yhssdk;

/**
 * The search verticals that the search screen shows as tabs: the vertical's name (sent as the
 * "item" of a submitted query, lower-cased) and the string resource of its tab title.
 */
public enum VerticalType {
    WEB("Web", R.string.yssdk_web_search),
    IMAGE("Images", R.string.yssdk_image_search),
    VIDEO("Videos", R.string.yssdk_video_search),
    LOCAL("Local", R.string.yssdk_nearby_search);

    private final String name;
    private final int resourceId;

    VerticalType(String name, int resourceId) {
        this.name = name;
        this.resourceId = resourceId;
    }

    public String getName() {
        return name;
    }

    public int getResourceId() {
        return resourceId;
    }
}
