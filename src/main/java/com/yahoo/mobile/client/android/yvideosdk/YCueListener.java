/*
 * Intercepts cues as they become active and, for ID3 event-message cues carrying a segment marker,
 * adds a title looked up from a caller-supplied map to a copy of the cue's parsed JSON before
 * passing the list to the base listener. The default map is empty, so no title is added until
 * setTitlesMap supplies one. Unchanged cues pass through in their original order.
 */
package com.yahoo.mobile.client.android.yvideosdk;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Cue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.text.Id3MessageCue;
import com.dratemex.mobile.client.android.player.listeners.CueListener;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class YCueListener extends CueListener.Base {

    /**
     * Bytes before this offset are skipped when extracting the segment key; isUpdateRequired
     * accepts only data longer than it.
     */
    private static final int ID3_PAYLOAD_START_INDEX = 20;
    private final String regex = "[^\\p{ASCII}&&[a-zA-Z: ]]";
    private final String segment = "segment:";
    private Map<String, String> titlesMap = new HashMap<>();
    private List<Cue> cues;

    @Override
    public void onCueEnter(List<Cue> cueList, long playbackPositionMS) {
        // Attach game titles to segment ID3 cues before passing all cues on
        List<Cue> passedCues = new ArrayList<>();
        for (Cue cue : cueList) {
            if (isUpdateRequired(cue)) {
                JsonObject json = cue.getParsedContent();
                String segmentKey = getId3Payload(cue.getRawData());
                if(titlesMap.containsKey(segmentKey)) {
                    json.addProperty("title", getGameTitle(segmentKey));
                }
                Cue updatedCue = ((Id3MessageCue)cue).copyWithParsedContent(json);
                passedCues.add(updatedCue);
                // cues points at the list still being filled, so after the loop it holds every
                // passed cue of this call; it changes only in calls with at least one updated cue
                // and is null before the first.
                cues = passedCues;
            } else {
                passedCues.add(cue);
            }
        }
        super.onCueEnter(passedCues, playbackPositionMS);

    }

    private String getGameTitle(String key) {
        return titlesMap.get(key);
    }

    private String getId3Payload(byte[] id3buffer) {
        // The range drops the first 20 bytes and the final byte; for a 30-byte buffer the payload
        // is bytes 20 through 28, nine bytes.
        byte[] payloadBuffer = Arrays.copyOfRange(id3buffer, ID3_PAYLOAD_START_INDEX, id3buffer.length - 1);
        String id3CueData = new String(payloadBuffer, StandardCharsets.UTF_8);
        // The segment prefix is removed after the regex pass, and the remaining text is the key
        // looked up in titlesMap.
        return id3CueData.replaceAll(regex, "").replace(segment, "");
    }

    private boolean isUpdateRequired(Cue cue) {
        if (!cue.hasValidRawData())
            return false;

        if (cue.getType() == "metadata" && cue.getUnderlyingType() == "eventMessage") {
            if (!(cue instanceof Id3MessageCue)) {
                return false;
            } else {
                String id3Data = new String(cue.getRawData(), StandardCharsets.UTF_8);
                if (TextUtils.isEmpty(id3Data) || !id3Data.contains(segment) || id3Data.length() <= ID3_PAYLOAD_START_INDEX) {
                    return false;
                } else {
                    return true;
                }
            }
        }
        return false;
    };

    public List<Cue> getCues() {
        return cues;
    }

    public void setTitlesMap(Map<String, String> titlesMap) {
        this.titlesMap = titlesMap;
    }
}
