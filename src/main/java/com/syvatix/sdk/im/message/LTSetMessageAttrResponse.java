package com.syvatix.sdk.im.message;

import com.syvatix.sdk.im.LTIMResponse;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * A class represent the response message for setting message attributes.
 */
@Data
@NoArgsConstructor
@ToString
@EqualsAndHashCode(callSuper = true)
public class LTSetMessageAttrResponse extends LTIMResponse {

    /**
     * A list of {@link LTMessageAttrResult}
     */
    List<LTMessageAttrResult> result;

    /**
     * Nothing to convert; the result list is used as it arrives.
     */
    @Override
    public <T extends LTIMResponse> T formatData() {
        return (T) this;
    }

    /**
     * Both setObject overloads ignore their input, since this response has no typed message to
     * fill.
     */
    @Override
    public <T> void setObject(T object) {

    }

    @Override
    public <T> void setObject(String key, T object) {

    }
}
