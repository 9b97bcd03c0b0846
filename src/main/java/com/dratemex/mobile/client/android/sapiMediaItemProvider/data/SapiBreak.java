/*
 * Immutable break description built with AutoValue: id and type strings, start offset and time,
 * back-to-live duration, size, active flag, the list of break items and a custom string map.
 * builder() seeds every primitive and the item list so a caller only has to set what it knows
 * before build().
 */
package com.dratemex.mobile.client.android.sapiMediaItemProvider.data;

import androidx.annotation.Nullable;

import com.google.auto.value.AutoValue;
import com.dratemex.mobile.client.android.mediaitemprovider.data.Break;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@AutoValue
public abstract class SapiBreak implements Break<SapiBreakItem> {

    @Override
    @Nullable
    public abstract String getId();

    @Override
    @Nullable
    public abstract String getType();

    @Override
    public abstract float getStartOffset();
    @Override
    public abstract float getStartTime();
    @Override
    public abstract float getBackToLiveDuration();
    public abstract int getWidth();
    public abstract int getHeight();
    @Override
    public abstract boolean getActive();

    /**
     * Null only if a caller explicitly passes null, since builder() otherwise supplies an empty
     * list.
     */
    @Override
    @Nullable
    public abstract List<SapiBreakItem> getBreakItems();

    @Override
    @Nullable
    public abstract Map<String, String> getCustomInfo();

    /**
     * A separate property from getType; both are optional and may be null independently.
     */
    @Nullable
    public abstract String getBreakType();

    @AutoValue.Builder
    public abstract static class Builder {
        public abstract SapiBreak.Builder id(String id);
        public abstract SapiBreak.Builder type(String type);
        public abstract SapiBreak.Builder startOffset(float startOffset);
        public abstract SapiBreak.Builder startTime(float startTime);
        public abstract SapiBreak.Builder backToLiveDuration(float backToLiveDuration);
        public abstract SapiBreak.Builder width(int newWidth);
        public abstract SapiBreak.Builder height(int newHeight);
        public abstract SapiBreak.Builder active(boolean isActive);
        public abstract SapiBreak.Builder breakItems(List<SapiBreakItem> breakItems);
        public abstract SapiBreak.Builder customInfo(Map<String, String> customInfo);
        public abstract SapiBreak.Builder breakType(String breakType);
        public abstract SapiBreak build();
    }

    /**
     * Starts with zeros, active false and a fresh empty ArrayList for break items, so each break
     * gets its own list; id, type, customInfo and breakType stay null unless set.
     */
    public static SapiBreak.Builder builder() {
        return new AutoValue_SapiBreak.Builder()
                .startOffset(0.0f)
                .startTime(0.0f)
                .backToLiveDuration(0.0f)
                .width(0)
                .height(0)
                .active(false)
                .breakItems(new ArrayList<>());
    }
}
