/*
 * Mirrors a nested search history response as a chain of immutable holders, Response to Search to
 * Modules to Module to Data, where Data carries the list of SearchHistoryItem objects, a
 * nextTimestamp and a status string. Readers reach the items by walking every link, and since no
 * constructor checks for null, any link may be null.
 */
package com.yahoo.search.yhssdk.data;

import java.util.List;

public class SearchHistoryWrapper {
    public final Response response;

    public SearchHistoryWrapper(Response response) {
        this.response = response;
    }

    /**
     * Each level takes its single child in the constructor, so a chain is built bottom-up starting
     * from Data.
     */
    public static class Response {
        public final Search search;

        public Response(Search search) {
            this.search = search;
        }

        public static class Search {
            public final Modules modules;

            public Search(Modules modules) {
                this.modules = modules;
            }

            public static class Modules {
                public final Module module;

                public Modules(Module module) {
                    this.module = module;
                }

                public static class Module {
                    public final Data data;

                    public Module(Data data) {
                        this.data = data;
                    }

                    public static class Data {
                        public final List<SearchHistoryItem> searchHistoryItems;
                        public final String nextTimestamp;
                        public final String status;

                        public Data(List<SearchHistoryItem> searchHistoryItems, String nextTimestamp, String status) {
                            this.searchHistoryItems = searchHistoryItems;
                            this.nextTimestamp = nextTimestamp;
                            this.status = status;
                        }
                    }
                }
            }
        }
    }
}
