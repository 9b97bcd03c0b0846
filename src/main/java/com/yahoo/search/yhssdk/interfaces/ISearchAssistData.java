/*
 * Defines what a search assist suggestion row exposes (its text, icon and integer type) and the
 * type codes for rows such as apps, history, contacts, suggestions, dividers and history actions.
 */
package com.yahoo.search.yhssdk.interfaces;

import android.graphics.drawable.Drawable;

/**
 *  Defines data for search assist suggestions.
 */
public interface ISearchAssistData {

    // Type values of the suggestion items.
    int SEARCH_APPS = 0;
    int SEARCH_HISTORY = 100;

    /**
     * Every constant here has a distinct value, so a switch over getType can tell each listed row
     * kind apart.
     */
    int REQUEST_LOCATION_PERMISSION = 210;
    int SEARCH_CONTACTS = 200;
    int SEARCH_SUGGEST_WEB = 230;
    int SEARCH_SUGGEST = 300;
    int SECTION_DIVIDER = 800;
    int SHOW_ALL_HISTORY = 600;
    int CLEAR_HISTORY = 700;

    int SEARCH_SUGGEST_LOCAL = 310;
    int LOCAL_WEB = 400;

    int SEARCH_SUGGEST_RESTAURANTS = 320;

    int SEARCH_SUGGEST_MOVIES = 330;
    int SEARCH_SUGGEST_TV = 340;

    int SEARCH_SUGGEST_GAMES = 350;
    int SEARCH_SUGGEST_MUSIC = 360;
    int SEARCH_SUGGEST_SITE = 370;

    int SEARCH_TRENDING = 500;

    String getText();

    int getType();

    Drawable getIcon();
}
