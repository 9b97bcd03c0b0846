/*
 * Collects the state of one adaptive bitrate decision and turns it into a compact JSON object for
 * logging. The format list and buffer length come from an AbrInput; the indexes, bitrates,
 * bandwidths and reasons are set later by the controller and the player. The setters only store
 * values, and toJSON reads them at call time, so it reports whatever was set last.
 */
package com.yahoo.video.abr;

import com.google.android.exoplayer2.Format;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class AbrAnalytics {
    public final AbrInput input;
    public String[] reasons;
    public int[] suggestedIndexes;
    public String switchReason;

    public int previousIndex;
    public int currentIndex;
    public long previousBitrate;
    public long currentBitrate;
    public float currentBandwidth;
    public float currentInstBandwidth;

    public final Format[] formats;
    public final int[] bitrates;

    public AbrAnalytics(final AbrInput input) {
        // Each rule slot holds -99 until the controller supplies its own array; -1 marks an index,
        // bitrate or bandwidth not yet set.
        this.suggestedIndexes = new int[]{-99, -99, -99};
        this.previousIndex = -1;
        this.currentIndex = -1;
        this.previousBitrate = -1;
        this.currentBitrate = -1;
        this.currentBandwidth = -1f;
        this.currentInstBandwidth = -1f;
        this.input = input;
        // The input must carry a non-null format array, since its length sizes the bitrate copy;
        // the bitrates are captured here, once.
        this.formats = input.getFormats();
        this.bitrates = new int[formats.length];
        for(int i=0; i < formats.length; i++) {
            bitrates[i] = formats[i].bitrate;
        }
    }

    public void setCurrentBandwidth(float currentBandwidth) {
        this.currentBandwidth = currentBandwidth;
    }

    public void setCurrentBitrate(long currentBitrate) {
        this.currentBitrate = currentBitrate;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void setCurrentInstBandwidth(float currentInstBandwidth) {
        this.currentInstBandwidth = currentInstBandwidth;
    }

    public void setPreviousBitrate(long previousBitrate) {
        this.previousBitrate = previousBitrate;
    }

    public void setPreviousIndex(int previousIndex) {
        this.previousIndex = previousIndex;
    }

    public void setReasons(String[] reasons) {
        this.reasons = reasons;
    }

    public void setSuggestedIndexes(int[] suggestedIndexes) {
        this.suggestedIndexes = suggestedIndexes;
    }

    public void setSwitchReason(String switchReason) {
        this.switchReason = switchReason;
    }

    public JSONObject toJSON() {
        JSONObject result = new JSONObject();
        try {
            result.put("abtrs", Arrays.toString(bitrates));
            result.put("bdur", input.getBufferedDurationUs());
            // Bandwidths and bitrates are reported in millions, so 2500000 becomes 2.5 and an
            // unset -1 becomes -1.0E-6.
            result.put("cbw", currentBandwidth / 1000000.0);
            result.put("cibw",  currentInstBandwidth/ 1000000.0);
            result.put("pbtr", previousBitrate / 1000000.0);
            result.put("cbtr", currentBitrate / 1000000.0);
            result.put("pi", previousIndex);
            result.put("si", Arrays.toString(suggestedIndexes));
            result.put("ci", currentIndex);
            result.put("sr", switchReason);
            // Arrays.toString yields the text null when no reasons were set.
            result.put("rs", Arrays.toString(reasons));
        } catch (JSONException ex) {
            // A failed put discards everything and returns null, so callers must handle a null
            // result.
            return null;
        }
        return result;
    }
}
