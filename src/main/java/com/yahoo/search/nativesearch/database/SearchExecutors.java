package com.yahoo.search.nativesearch.database;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** The executors SearchDatabase runs its reads and writes on: one disk thread, so writes keep their order. */
public class SearchExecutors {

    private final Executor diskIO;

    public SearchExecutors() {
        this(Executors.newSingleThreadExecutor());
    }

    public SearchExecutors(Executor diskIO) {
        this.diskIO = diskIO;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
