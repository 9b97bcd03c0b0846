/*
 * Static helpers that rewrite $(NAME) placeholders in feedback and beacon URLs or append query
 * parameters. Two matching styles are used: replaceDeviceTypeMacro, replacePubDomainMacro and
 * replaceLocaleMacro call String.replaceAll, so their pattern constants escape $ and the
 * parentheses for the regex engine, while checkForDeviceTypeMacro, checkForPubDomainMacro and
 * replaceAdFeedbackMacro use literal contains and replace with unescaped text. The replace methods
 * return the input unchanged when their placeholder is absent, and a null URL throws
 * NullPointerException.
 */
package com.quatador.mobile.ads.sponsoredmoments.adfeedback;

public class AdFeedbackUtils {
    public static final String TAG = "AdFeedbackUtils";

    public static final String START = "(";
    public static final String END = ")";
    public static final String AMBERSAND = "&";
    public static final String AL = "al";
    /**
     * Regex form whose literal text is &dt=$(AD_FEEDBACK_DEVICE_TYPE).
     */
    public static final String FEEDBACK_DEVICE_MARCO_PATTERN = "&dt=\\$\\(AD_FEEDBACK_DEVICE_TYPE\\)";
    public static final String FEEDBACK_DEVICE_VALUE_MARCO_NAME = "DEVICE_TYPE";
    /**
     * Literal and regex forms of the same placeholder; changing one without the other makes the
     * check and the replacement disagree.
     */
    public static final String FEEDBACK_DEVICE_VALUE_MATCH_PATTERN = "&dtid=$(DEVICE_TYPE)";
    public static final String FEEDBACK_DEVICE_VALUE_PATTERN = "&dtid=\\$\\(DEVICE_TYPE\\)";
    public static final String FEEDBACK_PUB_DOMAIN_MATCH_PATTERN = "&pdmn=$(PUB_DOMAIN)";
    public static final String FEEDBACK_PUB_DOMAIN_PATTERN = "&pdmn=\\$\\(PUB_DOMAIN\\)";
    public static final String FEEDBACK_PUB_DOMAIN_MARCO_NAME = "PUB_DOMAIN";
    public static final String FEEDBACK_LOCALE_MACRO_PATTERN = "&sl=\\$\\(AD_FEEDBACK_SITE_LOCALE\\)";

    public static final String AD_FEEDBACK_MARCO_NAME = "AD_FEEDBACK";
    public static final String AD_FEEDBACK_MARCO_PATTERN = "&al=$(AD_FEEDBACK)";
    public static final String USER_AGENT = "User-Agent";
    public static final String AD_FEEDBACK_VERSION = "afv";
    public static final String AD_FEEDBACK_BEACON_TYPE = "type";
    public static final String AD_FEEDBACK_SUBO = "subo";
    public static final String AD_FEEDBACK_COMMENT = "cmnt";
    public static final String KEY_SEPARATOR = ",";
    public static final String VALUE_SEPARATOR = "$";
    public static final String EQUAL_TO = "=";
    public static final String AD_FEEDBACK_DEVICE_TYPE = "dtid";
    public static final String AD_FEEDBACK_PUB_DOMAIN = "pdmn";
    public static final String AD_FEEDBACK_VERSION_VALUE = "2.0";
    public static final String DT = "dt";
    public static final String ESCAPE_SEQ = "\\";
    public static final String FEEDBACK_LOCALE_MARCO_NAME = "AD_FEEDBACK_SITE_LOCALE";
    public static final String AD_FEEDBACK_BUCKET = "bucket";
    public static final String FEEDBACK_DEVICE_MARCO_NAME = "AD_FEEDBACK_DEVICE_TYPE";
    public static final String SL = "sl";

    /**
     * This String overload fills the dt placeholder used in config URLs, while the int overload
     * below fills dtid in beacon URLs; smartphone turns &dt=$(AD_FEEDBACK_DEVICE_TYPE) into
     * &dt=smartphone.
     */
    public static String replaceDeviceTypeMacro(String url, String deviceType){
        url = url.replaceAll(FEEDBACK_DEVICE_MARCO_PATTERN, AMBERSAND + DT + EQUAL_TO + deviceType);
        return url;
    }

    /**
     * Appends every time, starting with &, so the URL needs a query part already; calling it twice
     * adds the parameter twice.
     */
    public static String appendDeviceTypeValue(String url, int deviceType){
        url = url + AMBERSAND + AD_FEEDBACK_DEVICE_TYPE + EQUAL_TO + deviceType;
        return url;
    }

    public static String appendPubDomainValue(String url, String pubDomain){
        url = url + AMBERSAND + AD_FEEDBACK_PUB_DOMAIN + EQUAL_TO + pubDomain;
        return url;
    }

    public static String replaceDeviceTypeMacro(String url, int deviceType){
        url = url.replaceAll(FEEDBACK_DEVICE_VALUE_PATTERN, AMBERSAND + AD_FEEDBACK_DEVICE_TYPE + EQUAL_TO + deviceType);
        return url;
    }

    public static String replacePubDomainMacro(String url, String pubDomain){
        url = url.replaceAll(FEEDBACK_PUB_DOMAIN_PATTERN, AMBERSAND + AD_FEEDBACK_PUB_DOMAIN + EQUAL_TO + pubDomain);
        return url;
    }

    public static String replaceLocaleMacro(String url, String locale){
        return url.replaceAll(FEEDBACK_LOCALE_MACRO_PATTERN, AMBERSAND + SL + EQUAL_TO + locale);
    }

    public static boolean checkForDeviceTypeMacro(String url){
        return url.contains(FEEDBACK_DEVICE_VALUE_MATCH_PATTERN);
    }

    public static boolean checkForPubDomainMacro(String url){
        return url.contains(FEEDBACK_PUB_DOMAIN_MATCH_PATTERN);
    }

    /**
     * Literal replace of &al=$(AD_FEEDBACK) with a parenthesised list of key$value pairs separated
     * by commas: type fdb_submit gives &al=(type$fdb_submit,afv$2.0).
     */
    public static String replaceAdFeedbackMacro(String url, String type){
        url = url.replace(AD_FEEDBACK_MARCO_PATTERN, AMBERSAND + AL + EQUAL_TO + START + AD_FEEDBACK_BEACON_TYPE + VALUE_SEPARATOR + type + KEY_SEPARATOR + AD_FEEDBACK_VERSION + VALUE_SEPARATOR + AD_FEEDBACK_VERSION_VALUE + END);
        return url;
    }

    /**
     * Adds subo after type, so subo 10 gives &al=(type$fdb_submit,subo$10,afv$2.0); a null subo is
     * written as the text null.
     */
    public static String replaceAdFeedbackMacro(String url, String type, Integer subo){
        url = url.replace(AD_FEEDBACK_MARCO_PATTERN, AMBERSAND + AL + EQUAL_TO + START + AD_FEEDBACK_BEACON_TYPE + VALUE_SEPARATOR + type + KEY_SEPARATOR + AD_FEEDBACK_SUBO + VALUE_SEPARATOR + subo + KEY_SEPARATOR + AD_FEEDBACK_VERSION + VALUE_SEPARATOR + AD_FEEDBACK_VERSION_VALUE + END);
        return url;
    }

    /**
     * bucket comes last, after afv: &al=(type$t,subo$10,afv$2.0,bucket$b).
     */
    public static String replaceAdFeedbackMacro(String url, String type, Integer subo, String bucket){
        url = url.replace(AD_FEEDBACK_MARCO_PATTERN, AMBERSAND + AL + EQUAL_TO + START + AD_FEEDBACK_BEACON_TYPE + VALUE_SEPARATOR + type + KEY_SEPARATOR + AD_FEEDBACK_SUBO + VALUE_SEPARATOR + subo + KEY_SEPARATOR + AD_FEEDBACK_VERSION + VALUE_SEPARATOR + AD_FEEDBACK_VERSION_VALUE + KEY_SEPARATOR + AD_FEEDBACK_BUCKET + VALUE_SEPARATOR + bucket + END);
        return url;
    }

    /**
     * cmnt sits between subo and afv, as in &al=(type$t,subo$10,cmnt$c,afv$2.0,bucket$b); the
     * comment is inserted exactly as given, with no encoding applied here.
     */
    public static String replaceAdFeedbackMacro(String url, String type, Integer subo, String comment, String bucket){
        url = url.replace(AD_FEEDBACK_MARCO_PATTERN, AMBERSAND + AL + EQUAL_TO + START + AD_FEEDBACK_BEACON_TYPE + VALUE_SEPARATOR + type + KEY_SEPARATOR + AD_FEEDBACK_SUBO + VALUE_SEPARATOR + subo + KEY_SEPARATOR + AD_FEEDBACK_COMMENT + VALUE_SEPARATOR + comment + KEY_SEPARATOR + AD_FEEDBACK_VERSION + VALUE_SEPARATOR + AD_FEEDBACK_VERSION_VALUE + KEY_SEPARATOR + AD_FEEDBACK_BUCKET + VALUE_SEPARATOR + bucket + END);
        return url;
    }
}
