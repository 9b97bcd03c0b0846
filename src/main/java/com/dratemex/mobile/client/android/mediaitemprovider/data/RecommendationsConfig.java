package com.dratemex.mobile.client.android.mediaitemprovider.data;

/**
 * Which slice of recommended media items to ask for: from start, count of them.
 */
public interface RecommendationsConfig {
    int getStart();

    int getCount();
}
