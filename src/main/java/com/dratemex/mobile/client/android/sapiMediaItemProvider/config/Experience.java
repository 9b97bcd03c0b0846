/*
 * Holds the string values used as experience names and experience modes, each group marked by an
 * annotation type. SOURCE retention means those annotations are discarded by the compiler and are
 * not recorded in class files.
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Experience {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ExperienceName {}

    public static final String SMART_TOP = "smarttop";
    public static final String UTILITY = "utility";
    public static final String GEMINI = "gemini";
    public static final String LIGHTBOX = "lightbox";
    public static final String VERTICAL_VIDEO = "vertical-video";
    public static final String FEED_CONTENT = "feed-content";
    public static final String ARTICLE = "article";

    /**
     * These are mode values; LIGHT_BOX_EXP_MODE holds a different string from the LIGHTBOX name
     * constant, so the two do not match each other.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ExperienceMode {}
    public static final String FULL_SCREEN_EXP_MODE = "fullscreen";
    public static final String WINDOWED_EXP_MODE = "windowed";
    public static final String POPOUT_EXP_MODE = "popout";
    public static final String LIGHT_BOX_EXP_MODE = "lightbox_mode";
}
