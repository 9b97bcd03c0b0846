/*
 * On each request, runs the resolution, buffer and bandwidth rules and merges their suggested
 * format indexes into one. It also records each rule's suggestion in the analytics, if any.
 */
package com.yahoo.video.abr;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public class AbrController {

    public static int NO_IDEAL_SELECTED_INDEX = -1;

    public final AbrAnalytics analytics;
    public final AbrRule[] rules;
    public final int[] indexes;
    public final String[] reasons;

    public AbrController(final AbrAnalytics analytics) {
        this.analytics = analytics;

        this.rules = new AbrRule[3];
        rules[0] = new ResolutionRule();
        rules[1] = new BufferRule();
        rules[2] = new BandwidthRule();

        // Reused on every call and handed to analytics by reference, so the next call overwrites
        // what analytics holds.
        this.indexes = new int[rules.length];
        this.reasons = new String[rules.length];
    }

    public int getNextStreamIndex(final @NonNull AbrInput input, final @NonNull BandwidthMeter bandwidthMeter) {
        int selectedIdx = AbrRule.NO_ESTIMATE;
        String reason = AbrRule.NO_REASON;
        boolean started = false;

        if (input.isValidAbrInput()) {

            for (int i = 0; i < rules.length; i++) {
                Pair<Integer, String> ruleApply = rules[i].getNextStreamIndex(input, bandwidthMeter);
                indexes[i] = ruleApply.first;
                reasons[i] = ruleApply.second;
            }

            // Keeps the largest suggested index and skips NO_ESTIMATE; the reason comes from the
            // first rule that gave an estimate. For example, suggestions -1, 2, 1 give 2 with the
            // buffer rule's reason.
            for (int i = 0; i < indexes.length; i++) {
                int suggestedIdx = indexes[i];
                if (suggestedIdx != AbrRule.NO_ESTIMATE) {
                    if (!started) {
                        started = true;
                        selectedIdx = suggestedIdx;
                        reason = reasons[i];
                    } else {
                        selectedIdx = Math.max(selectedIdx, suggestedIdx);
                    }
                }
            }
        }

        // With invalid input the arrays still hold the previous call's values, and the result is
        // NO_ESTIMATE with NO_REASON.
        if(analytics != null) {
            analytics.setSuggestedIndexes(indexes);
            analytics.setReasons(reasons);
            analytics.setSwitchReason(reason);
        }

        return selectedIdx;
    }
}
