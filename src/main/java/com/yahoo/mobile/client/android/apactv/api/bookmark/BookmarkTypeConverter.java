/*
 * Maps an item type string to its BookmarkType, returning null when the string has no bookmark
 * type.
 */
package com.yahoo.mobile.client.android.apactv.api.bookmark;

import androidx.annotation.Nullable;

import com.yahoo.mobile.client.android.curation.bookmark.BookmarkType;

import org.apache.commons.lang3.StringUtils;

public class BookmarkTypeConverter {
    @Nullable
    public static BookmarkType convertType(String type) {
        BookmarkType bookmarkType = null;

        // Null or empty input skips the switch and returns null. Matching is exact and
        // case-sensitive: "lives" gives VIDEO, while "Lives", "Story" or any unlisted type falls
        // through every case and stays null.
        if (!StringUtils.isEmpty(type)) {
            switch (type) {
                case "cardnews":
                case "youcard":
                    bookmarkType = BookmarkType.CARDSTACK;
                    break;
                case "cavideo":
                case "lives":
                case "videos":
                    bookmarkType = BookmarkType.VIDEO;
                    break;
                case "slideshow":
                    bookmarkType = BookmarkType.SLIDESHOW;
                    break;
                case "story":
                    bookmarkType = BookmarkType.ARTICLE;
                    break;
                // "photo" has no bookmark type in this version (as convertToBookmarkType), so it
                // gets none.
            }
        }

        return bookmarkType;
    }
}
