/*
 * Callback for taps on search results, with one method for each result kind (web, image, video,
 * app and contact). Each method receives that result's data and returns a boolean.
 */
package com.yahoo.search.yhssdk.interfaces;

import android.content.ComponentName;
import android.net.Uri;

import com.yahoo.search.yhssdk.data.share.ImageSearchResult;
import com.yahoo.search.yhssdk.data.share.VideoSearchResult;
import com.yahoo.search.yhssdk.data.share.WebSearchResult;

public interface ISearchResultClickListener {
    boolean onWebResultClicked(WebSearchResult result);

    boolean onImageResultClicked(ImageSearchResult imageResult);

    boolean onVideoResultClicked(VideoSearchResult videoResult);

    boolean onAppResultClicked(ComponentName componentName);

    boolean onContactResultClicked(Uri uri);
}
