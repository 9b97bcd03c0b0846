/*
 * Decodes and encodes the extInfo string carried on IM messages, in two formats: '&'-separated
 * key=value pairs decoded into a FileModel, and a JSON object read into a Map by the shared
 * DataObjectMapper. Before a request is sent, its reply message is folded into that JSON under
 * "reply". The decoding methods are static and share no state; the instance methods are reached
 * through a lazily built singleton.
 */
package com.syvatix.sdk.im.message;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.syvatix.sdk.im.LTIMResponse;
import com.syvatix.sdk.utils.DataObjectMapper;
import com.syvatix.sdk.utils.LTLog;
import com.syvatix.sdk.utils.extensions.StringsKt;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ExtInfoParser {

    /**
     * Returns whatever formatData yields, cast unchecked to the caller's expected type, so a
     * mismatch shows up as a ClassCastException where the result is used.
     */
    public <T extends LTIMResponse> T formatExtInfoData(LTIMResponse data) {
        return (T) data.formatData();
    }

    /**
     * The JVM initializes the holder class only on first access, so the instance is built once and
     * lazily without any locking.
     */
    public static ExtInfoParser getInstance() {
        return LazyHolder.instance;
    }

    public static class LazyHolder {
        private static final ExtInfoParser instance = new ExtInfoParser();

        private LazyHolder() {
        }
    }

    // Parses "key=value" pairs separated by '&' into a FileModel.
    public static FileModel parserFileModel(String extInfoData) {
        // Null or empty input gives null rather than an empty model, so callers must check before
        // use.
        if (StringsKt.isNullOrEmpty(extInfoData)) {
            return null;
        }
        FileModel fileModel = new FileModel();
        if (!StringsKt.isNullOrEmpty(extInfoData)) {
            // HTML-escaped separators are turned back into '&' first, or "&amp;" would split into
            // a stray "amp;" token.
            if (extInfoData.contains("&amp;")) {
                extInfoData = extInfoData.replace("&amp;", "&");
            }

            String[] arrStr = extInfoData.split("&");
            for (String str : arrStr) {
                // A pair with no '=' is skipped, and a value keeps any '=' after the first one;
                // keys that are not listed are ignored.
                String[] split = str.split("=", 2);
                if (split.length < 2) {
                    continue;
                }
                if (split[0].contentEquals("file_name")) {
                    fileModel.setFileName(split[1]);
                } else if (split[0].contentEquals("remote_path")) {
                    fileModel.setRemotePath(split[1]);
                } else if (split[0].contentEquals("content_type")) {
                    fileModel.setContentType(split[1]);
                } else if (split[0].contentEquals("endpoint_name")) {
                    fileModel.setEndpointName(split[1]);
                } else if (split[0].contentEquals("owner_id")) {
                    fileModel.setOwnerId(split[1]);
                } else if (split[0].contentEquals("owner_domain")) {
                    fileModel.setOwnerDomain(split[1]);
                } else if (split[0].contentEquals("file_size")) {
                    // A non-numeric size such as "12kb" becomes 0 instead of aborting the whole
                    // parse.
                    try {
                        fileModel.setFileSize(Long.valueOf(split[1]));
                    } catch (NumberFormatException nfe) {
                        fileModel.setFileSize(0L);
                    }
                }
            }
        }

        return fileModel;
    }

    public SendMessageRequest formatReplyDatatoExtInfo(SendMessageRequest data) {
        if (data == null || data.getReplyMessage() == null) {
            return data;
        }
        try {
            // Starting from an empty map means a request without extInfo ends up with a JSON
            // object holding only the reply.
            Map<String, Object> stringObjectMap = new ConcurrentHashMap<>();
            if (!StringsKt.isNullOrEmpty(data.getExtInfo())) {
                stringObjectMap = DataObjectMapper.getInstance().readValue(data.getExtInfo(), Map.class);
            }
            stringObjectMap.put("reply", data.getReplyMessage().formatString());
            data.setExtInfo(DataObjectMapper.getInstance().writeValueAsString(stringObjectMap));
            // The reply now lives only in extInfo; if reading or writing the JSON throws, the
            // trace is printed and the request comes back with its extInfo and reply untouched.
            data.setReplyMessage(null);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    public static Map<String, Object> parserOutsideFileModel(String extInfoData) {
        if (StringsKt.isNullOrEmpty(extInfoData)) {
            return null;
        }
        try {
            // Text that is not valid JSON, such as the key=value form, is logged and gives null.
            return DataObjectMapper.getInstance().readValue(extInfoData, Map.class);
        } catch (IOException e) {
            LTLog.i(ExtInfoParser.class.getSimpleName(), "not outside data");
            return null;
        }
    }
}
