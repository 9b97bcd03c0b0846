/*
 * Holds one instant-message record and offers helpers that unpack the JSON text carried in its
 * msgContent or extInfo fields. Each format helper parses that text into a map and converts either
 * the whole map or one keyed entry into the requested class. It hands the result to the response's
 * setObject, then shrinks or clears the source text so the unpacked entry no longer appears there.
 * The helpers act on the response passed in, not on this instance, and return it. Parse failures
 * are printed and leave that response unchanged.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.im.channels.LTChannelType;
import com.syvatix.sdk.im.special.LTMessageFeelingData;
import com.syvatix.sdk.im.special.LTMessageFeelingType;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.experimental.SuperBuilder;

/**
 * Lombok adds getters, setters, constructors and a builder for the fields below. Equality compares
 * only the fields declared here, not inherited ones. Jackson ignores any "data" property when
 * reading or writing JSON.
 */
@Getter
@Setter
@EqualsAndHashCode(callSuper = false)
@NoArgsConstructor
@AllArgsConstructor
@SuperBuilder
@JsonIgnoreProperties(value = {"data"})
public class LTMessageResponse extends LTIMResponse {
    private String chID;
    private LTChannelType chType;
    private String msgContent;
    private String msgCategory;
    private LTMessageType msgType;
    private String msgID;
    private String senderID;
    private String senderNickname;
    private String senderProfileID;
    private Long sendTime;
    private Long timeToSend;
    // The explicit name keeps the JSON key "isRead"; with Lombok's isRead() getter, Jackson would
    // otherwise name the property "read".
    @JsonProperty(value = "isRead")
    private boolean isRead;
    private Boolean encrypted;
    private String extInfo;
    // No Lombok setter is generated, so the only setter is setRecallStatus(String) below, which
    // takes JSON text rather than an LTRecallStatus.
    @Setter(AccessLevel.NONE)
    protected LTRecallStatus recallStatus;
    private String groupID;
    private LTMessageFeelingType myFeeling;
    private ArrayList<LTMessageFeelingData> feelings;

    // Both setObject overrides are empty here. A converted value is therefore kept only when the
    // response passed to a helper belongs to a class that overrides them, yet the helper still
    // trims its source text.
    @Override
    @SuppressWarnings("unused")
    public <T> void setObject(T t) {
    }

    @Override
    @SuppressWarnings("unused")
    public <T> void setObject(String s, T t) {
    }

    // The unchecked cast returns this instance. The caller's T must be this class or a supertype,
    // or the call site throws ClassCastException.
    @Override
    @SuppressWarnings("unchecked")
    public <T extends LTIMResponse> T formatData() {
        return (T) this;
    }

    // Unlike the helpers below, a parse failure here is not caught; the IOException reaches the
    // caller.
    public static LTMessageResponse FromJsonString(String response) throws IOException {
        return DataObjectMapper.getInstance().readValue(response, LTMessageResponse.class);
    }

    // On an IOException the stack trace is printed and recallStatus keeps its previous value.
    public void setRecallStatus(String recallStatus) {
        try {
            this.recallStatus = DataObjectMapper.getInstance().readValue(recallStatus, LTRecallStatus.class);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The message content is replaced by its length so it does not end up in logs.
    @Override
    public String toString() {
        // The map is built from the serialized properties, so keys follow JSON names such as
        // "isRead" and "data" is absent. A content of "hello" is shown as "Length: 5"; a null
        // content is left as null.
        final Map map = DataObjectMapper.getInstance().convertValue(this, Map.class);
        if (map.get("msgContent") != null) {
            map.put("msgContent", "Length: " + ((String) map.get("msgContent")).length());
        }
        return map.toString();
    }

    // Converts the whole extInfo object into clzz. A null response or empty extInfo returns the
    // response untouched.
    public <T, K extends LTMessageResponse> K formatExtInfoData(K response, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getExtInfo()) == false) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);
                if (map != null) {
                    response.setObject(DataObjectMapper.getInstance().convertValue(map, clzz));
                    // Cleared only after setObject has received the converted value, so the data
                    // is not lost to a later failure in between.
                    response.setExtInfo("");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public <T, K extends LTMessageResponse> K formatExtInfoData(K response, String key, Class<T> clzz) {
        // contains is a plain substring test on the JSON text, so a key that only appears inside a
        // value also passes. The later map lookup then decides whether anything is done.
        if (response != null && StringsKt.isNullOrEmpty(response.getExtInfo()) == false && response.getExtInfo().contains(key)) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);
                // Simple value types are passed on as they are, anything else is converted from its map.
                if (clzz != Integer.class && clzz != Long.class && clzz != Boolean.class && clzz != String.class) {
                    // For non-simple types the entry must be a JSON object; any other value fails
                    // this cast with a ClassCastException, which the IOException handler does not
                    // catch.
                    final Map objMap = (Map)(map.get(key));
                    if (objMap != null) {
                        map.remove(key);
                        // The key is removed before re-serializing, so the new text lacks it. For
                        // example, {"a":1,"b":{"x":2}} with key "b" leaves {"a":1}; if "b" was the
                        // only entry, extInfo becomes "".
                        response.setExtInfo(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");
                        response.setObject(key, DataObjectMapper.getInstance().convertValue(objMap, clzz));
                    }
                } else {
                    // clzz is not applied here; the value is passed on exactly as the mapper
                    // parsed it.
                    final Object obj = map.get(key);
                    if (obj != null) {
                        map.remove(key);
                        response.setExtInfo(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");
                        response.setObject(key, obj);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    // The entry must be a JSON array of objects; each element is cast to a map and converted to
    // clzz one by one, keeping array order.
    public <T, K extends LTMessageResponse> K formatExtInfoListData(K response, String key, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getExtInfo()) == false && response.getExtInfo().contains(key)) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);
                final List list = (List)(map.get(key));

                if (list != null) {
                    map.remove(key);
                    response.setExtInfo(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");

                    final ArrayList<T> arr = new ArrayList<>();
                    for (final Object obj : list) {
                        final Map objMap = (Map)obj;
                        final T data = DataObjectMapper.getInstance().convertValue(objMap, clzz);
                        arr.add(data);
                    }
                    response.setObject(key, arr);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    public <T, K extends LTMessageResponse> K formatExtInfoSetData(K response, String key, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getExtInfo()) == false && response.getExtInfo().contains(key)) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getExtInfo(), Map.class);
                final List list = (List)(map.get(key));

                if (list != null) {
                    map.remove(key);
                    response.setExtInfo(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");

                    // A HashSet collapses elements that T's equals treats as equal and does not
                    // keep array order. For example, [{"id":1},{"id":1}] gives one element if T
                    // compares by id.
                    final Set<T> arr = new HashSet<>();
                    for (final Object obj : list) {
                        final Map objMap = (Map)obj;
                        final T data = DataObjectMapper.getInstance().convertValue(objMap, clzz);
                        arr.add(data);
                    }
                    response.setObject(key, arr);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    // Same as the whole-object extInfo helper, but reads and clears msgContent.
    public <T, K extends LTMessageResponse> K formatMessageData(K response, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getMsgContent()) == false) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getMsgContent(), Map.class);
                if (map != null) {
                    response.setObject(DataObjectMapper.getInstance().convertValue(map, clzz));
                    response.setMsgContent("");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    // Mirrors the keyed extInfo helper on msgContent. Leftover entries are written back into
    // msgContent, or it becomes "" when none remain.
    public <T, K extends LTMessageResponse> K formatMessageData(K response, String key, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getMsgContent()) == false && response.getMsgContent().contains(key)) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getMsgContent(), Map.class);
                // Simple value types are passed on as they are, anything else is converted from its map.
                if (clzz != Integer.class && clzz != Long.class && clzz != Boolean.class && clzz != String.class) {
                    final Map objMap = (Map)(map.get(key));
                    if (objMap != null) {
                        map.remove(key);
                        response.setMsgContent(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");
                        response.setObject(key, DataObjectMapper.getInstance().convertValue(objMap, clzz));
                    }
                } else {
                    final Object obj = map.get(key);
                    if (obj != null) {
                        map.remove(key);
                        response.setMsgContent(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");
                        response.setObject(key, obj);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    // Mirrors formatExtInfoListData, but reads the array from msgContent and rewrites msgContent
    // without the key.
    public <T, K extends LTMessageResponse> K formatMessageListData(K response, String key, Class<T> clzz) {
        if (response != null && StringsKt.isNullOrEmpty(response.getMsgContent()) == false && response.getMsgContent().contains(key)) {
            try {
                final Map map = DataObjectMapper.getInstance().readValue(response.getMsgContent(), Map.class);
                final List list = (List)(map.get(key));

                if (list != null) {
                    map.remove(key);
                    response.setMsgContent(map.isEmpty() == false ? DataObjectMapper.getInstance().writeValueAsString(map) : "");

                    // Entries are collected into a list, so duplicates and order are kept.
                    final ArrayList<T> arr = new ArrayList<>();
                    for (final Object obj : list) {
                        final Map objMap = (Map)obj;
                        final T data = DataObjectMapper.getInstance().convertValue(objMap, clzz);
                        arr.add(data);
                    }
                    response.setObject(key, arr);
                }
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
