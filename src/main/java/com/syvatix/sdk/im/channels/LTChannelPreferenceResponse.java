/*
 * Response wrapper for a channel preference: formatData passes this object and the
 * LTChannelPreference type to formatMessageData, and setObject stores a value only when it is an
 * LTChannelPreference.
 */
package com.syvatix.sdk.im.channels;

import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.message.LTMessageResponse;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.experimental.SuperBuilder;

@Data
@SuperBuilder
@NoArgsConstructor
@AllArgsConstructor
public class LTChannelPreferenceResponse extends LTMessageResponse {

    LTChannelPreference channelPreference;
    
    @Override
    public <T extends LTIMResponse> T formatData() {
    
        return (T) formatMessageData(this, LTChannelPreference.class);
    }
    
    @Override
    public <T> void setObject(T Object) {
    
        if (Object == null) {
            return;
        }
    
        // Null or other types are ignored, so any earlier preference stays in place.
        if (Object instanceof LTChannelPreference) {
            this.setChannelPreference((LTChannelPreference) Object);
        }
    }
}
