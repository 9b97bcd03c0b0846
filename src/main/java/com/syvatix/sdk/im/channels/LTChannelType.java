/*
 * Resolves channel type strings from JSON into constants and reports each one as its string or an
 * integer code. create returns UNKNOWN for null, then looks for an exact match against each
 * constant's current value, and otherwise picks a CUSTOM constant by substring and writes the raw
 * string into it. Gson reads the same strings through the SerializedName tags, while Jackson goes
 * through create and getValue.
 */
package com.syvatix.sdk.im.channels;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;
import com.google.gson.annotations.SerializedName;

public enum LTChannelType {
    @SerializedName("system") SYSTEM("system"), //系統頻道
    @SerializedName("sys2user") SYSTEM_TO_USER("sys2user"), //系統發給user的訊息
    @SerializedName("self") SELF("self"), //自己建的自己的頻道
    @SerializedName("1") SINGLE("1"), //一對一頻道
    @SerializedName("2") CHATROOM("2"), //聊天室頻道
    @SerializedName("3") COMMUNITY("3"), //社群頻道
    @SerializedName("4") GROUP("4"), //群組頻道
    @SerializedName("5") ENTERPRISE("5"), //企業頻道
    @SerializedName("6") AOTP("6"), //專屬一次性密碼頻道
    @SerializedName("7") ENTERPRISE_COMMUNITY("7"), //企業公共頻
    @SerializedName("8") MEETING("8"), //會議頻道
    @SerializedName("9") COMPANY_ENTERPRISE("9"), //企業公司頻道
    @SerializedName("10") COMPANY_SINGLE("10"), //企業公司⼀對⼀頻道
    @SerializedName("11") ENTERPRISE_SINGLE("11"), //企業⼀對⼀(不含公司端)頻道
    @SerializedName("timetosend") TIME_TO_SEND("timetosend"), //排程頻道
    @SerializedName("corp_news") CORP_NEWS("corp_news"), //企業新聞頻道
    @SerializedName("public_news") PUBLIC_NEWS("public_news"), //公開新聞頻道
    @SerializedName("chatbot") CHAT_BOT("chatbot"), //chat bot 頻道
    @SerializedName("fan") FAN("fan"), //粉絲頻道
    @SerializedName("fan_single") FAN_SINGLE("fan_single"), //粉絲1對1頻道
    @SerializedName("") CUSTOM(""),
    CUSTOM_SINGLE("_single"),
    CUSTOM_GROUP("_group"),
    CUSTOM_ACTIVITY("_activity"),
    CUSTOM_TEAM("yjoma_group"),
    UNKNOWN("unknown");

    /**
     * Not final, because create overwrites it on the CUSTOM constants; each constant is a single
     * instance, so every holder of that constant sees the new string.
     */
    private String value;

    LTChannelType(String value) {
        this.value = value;
    }

    @JsonCreator
    public static LTChannelType create(String typeValue) {
        if (typeValue == null) {
            return UNKNOWN;
        }
        // Compares against current values, so a raw string stored earlier into a CUSTOM constant
        // now matches that constant directly.
        for (LTChannelType type : values()) {
            if (typeValue.equals(type.getValue())) {
                return type;
            }
        }
        LTChannelType type = CUSTOM;

        // CUSTOM_TEAM is tested before CUSTOM_GROUP because its value also contains _group; for
        // example x_yjoma_group yields CUSTOM_TEAM, while abc_group yields CUSTOM_GROUP.
        if (typeValue.contains(CUSTOM_TEAM.getValue())) type = CUSTOM_TEAM;
        else if (typeValue.contains(CUSTOM_SINGLE.getValue())) type = CUSTOM_SINGLE;
        else if (typeValue.contains(CUSTOM_GROUP.getValue())) type = CUSTOM_GROUP;
        else if (typeValue.contains(CUSTOM_ACTIVITY.getValue())) type = CUSTOM_ACTIVITY;
        type.setValue(typeValue);

        return type;
    }

    /**
     * Maps the six non-numeric names to 100 through 105 and parses the rest, so GROUP gives 4; any
     * other non-numeric value, such as chatbot, makes parseInt throw NumberFormatException.
     */
    public int getIntValue() {
        // 非數字的頻道類型對應到固定代碼
        if (value.equals("system")) return 100;
        else if (value.equals("sys2user")) return 101;
        else if (value.equals("self")) return 102;
        else if (value.equals("timetosend")) return 103;
        else if (value.equals("fan")) return 104;
        else if (value.equals("fan_single")) return 105;
        else return Integer.parseInt(value);
    }

    @JsonValue
    public void setValue(String value) {
        this.value = value;
    }

    @JsonValue
    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
