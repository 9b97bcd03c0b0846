package com.yahoo.search.yhssdk.network.model;

/**
 * The search preference service's answer (get and update): the stored preference as a query string, for
 * example "vm=r&pr=1".
 */
public class PreferenceResponse {

    public Data data;

    public static class Data {
        public Preference preference;
    }

    public static class Preference {
        public String query;
    }
}
