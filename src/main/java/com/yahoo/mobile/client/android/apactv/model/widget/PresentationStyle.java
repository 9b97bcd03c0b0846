package com.yahoo.mobile.client.android.apactv.model.widget;

/**
 * One entry of a widget's presentation string, e.g. "[VDL]3H": the style code, the direction
 * (V, H or P) and how many contents it takes.
 */
class PresentationStyle {
    private final String type;
    private final String direction;
    private final int count;

    PresentationStyle(String type, String direction, int count) {
        this.type = type;
        this.direction = direction;
        this.count = count;
    }

    String getType() {
        return type;
    }

    String getDirection() {
        return direction;
    }

    int getCount() {
        return count;
    }
}
