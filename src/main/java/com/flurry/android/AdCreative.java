/*
 * Holds an ad creative's size and three text attributes, all fixed at construction. Getters return
 * them as given, and no value is checked.
 */
package com.flurry.android;

/** The layout of an ad's creative: its size, format, fix and alignment. */
public class AdCreative {
    private final int height;
    private final int width;
    private final String format;
    private final String fix;
    private final String alignment;

    /**
     * Height comes before width, and both are int, so swapped arguments still compile.
     */
    public AdCreative(int height, int width, String format, String fix, String alignment) {
        this.height = height;
        this.width = width;
        this.format = format;
        this.fix = fix;
        this.alignment = alignment;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getFormat() {
        return format;
    }

    public String getFix() {
        return fix;
    }

    public String getAlignment() {
        return alignment;
    }
}
