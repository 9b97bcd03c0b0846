/*
 * Describes an image read from a loosely typed map, such as parsed JSON. The constructor copies
 * text fields and sizes out of the map under fixed keys, and accepts each size either as an
 * Integer or as numeric text. The calculated width and height start at zero and change only
 * through their setters, separate from the declared size. All instance fields are Strings or
 * primitives, so default Java serialization covers them.
 */
package com.yahoo.mobile.android.broadway.model;

import java.io.Serializable;
import java.util.Map;

public class BWImage implements Serializable {
    private static final String SOURCE = "source";
    private static final String PID = "pid";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String SRC = "src";
    private static final String FULL_SRC = "fullsrc";
    private static final String HREF = "href";
    private static final String TITLE = "title";
    private static final String SRC_ICON = "srcIcon";
    private static final String SRC_ICON_WIDTH = "srcIconWidth";
    private static final String SRC_ICON_HEIGHT = "srcIconHeight";
    private static final String SRC_ICON_URL = "srcIconUrl";

    private String mSource;
    private String mPid;
    private float mWidth;
    private float mHeight;
    private String mSrc;
    private String mFullSrc;
    private String mHref;
    private String mTitle;
    private String mSrcIcon;
    private int mSrcIconWidth;
    private int mSrcIconHeight;
    private String mSrcIconUrl;

    /**
     * Layout results kept apart from mWidth and mHeight. Nothing in this class computes them.
     */
    private float mCalculatedHeight;
    private float mCalculatedWidth;

    /**
     * A null map leaves every field at its default: null strings and zero sizes. A missing key
     * does the same for that one field. Values under text keys are cast to String, so the map must
     * hold strings there.
     */
    public BWImage(Map<String, Object> data) {

        if (data != null) {
            mSrc = (String) data.get(SRC);
            mFullSrc = (String) data.get(FULL_SRC);
            mHref = (String) data.get(HREF);
            mTitle = (String) data.get(TITLE);

            mSource = (String) data.get(SOURCE);
            mPid = (String) data.get(PID);

            // Width takes an Integer or integer text, so "320" gives 320.0f. Any other type, such
            // as a Double, leaves it at 0. Text that is not an integer makes parseInt throw
            // NumberFormatException out of the constructor.
            Object width = data.get(WIDTH);
            if (width instanceof Integer) {
                mWidth = (Integer) width;
            } else if (width instanceof String)
                mWidth = Integer.parseInt((String) width);

            Object height = data.get(HEIGHT);
            if (height instanceof Integer) {
                mHeight = (Integer)height;
            } else if (height instanceof String)
                mHeight = Integer.parseInt((String)height);


            mSrcIcon = (String)data.get(SRC_ICON);

            // Icon sizes follow the same Integer-or-text rule as width and height but are stored
            // as int rather than float.
            Object srcIconWidth = data.get(SRC_ICON_WIDTH);
            if (srcIconWidth instanceof Integer) {
                mSrcIconWidth = (Integer)srcIconWidth;
            } else if (srcIconWidth instanceof String)
                mSrcIconWidth = Integer.parseInt((String)srcIconWidth);

            Object srcIconHeight = data.get(SRC_ICON_HEIGHT);
            if (srcIconHeight instanceof Integer) {
                mSrcIconHeight = (Integer)srcIconHeight;
            } else if (srcIconHeight instanceof String)
                mSrcIconHeight = Integer.parseInt((String)srcIconHeight);


            mSrcIconUrl = (String)data.get(SRC_ICON_URL);

        }
    }

    public float getCalculatedHeight() {
        return mCalculatedHeight;
    }

    public float getCalculatedWidth() {
        return mCalculatedWidth;
    }

    public String getFullSrc() {
        return mFullSrc;
    }

    public float getHeight() {
        return mHeight;
    }

    public String getHref() {
        return mHref;
    }

    public String getPid() {
        return mPid;
    }

    public String getSource() {
        return mSource;
    }

    public String getSrc() {
        return mSrc;
    }

    public String getSrcIcon() {
        return mSrcIcon;
    }

    public int getSrcIconHeight() {
        return mSrcIconHeight;
    }

    public String getSrcIconUrl() { return mSrcIconUrl; }

    public int getSrcIconWidth() {
        return mSrcIconWidth;
    }

    public String getTitle() {
        return mTitle;
    }

    public float getWidth() {
        return mWidth;
    }

    public void setCalculatedHeight(float calculatedHeight) {
        mCalculatedHeight = calculatedHeight;
    }

    public void setCalculatedWidth(float calculatedWidth) {
        mCalculatedWidth = calculatedWidth;
    }

    public void setFullSrc(String fullSrc) {
        mFullSrc = fullSrc;
    }

    /**
     * Takes an int although the field is a float, which matches the whole-number sizes the
     * constructor parses.
     */
    public void setHeight(int height) {
        mHeight = height;
    }

    public void setHref(String href) {
        mHref = href;
    }

    public void setPid(String pid) {
        mPid = pid;
    }

    public void setSource(String source) {
        mSource = source;
    }

    public void setSrc(String src) {
        mSrc = src;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setWidth(int width) {
        mWidth = width;
    }
}
