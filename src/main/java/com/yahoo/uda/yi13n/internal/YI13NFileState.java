/*
 * Tracks one stored file's name, its processing State and two retry counters, one for uploads and
 * one for removals. The name is final, while the state and counters are changed in place through
 * the setter and the increment methods, which add one each call with no upper bound.
 */
package com.yahoo.uda.yi13n.internal;

public class YI13NFileState {
    public final String fileName;
    public State state;
    public int uploadRetryCounter;
    public int removeRetryCounter;

    public enum State {
        Waiting, InProgress, Suspend, Done, Remove, Error
    }

    public YI13NFileState(String fName, String timestamp, State s, int uploadCounter, int removeCounter) {
        fileName = fName;
        state = s;
        uploadRetryCounter = uploadCounter;
        removeRetryCounter = removeCounter;
    }

    public String getFileName() {
        return fileName;
    }

    public int getRemoveRetryCounter() {
        return removeRetryCounter;
    }

    public State getState() {
        return state;
    }

    public int getUploadRetryCounter() {
        return uploadRetryCounter;
    }

    public void increaseRemoveCounter() {
        removeRetryCounter++;
    }

    public void increaseUploadCounter() {
        uploadRetryCounter++;
    }

    public void setState(State s) {
        this.state = s;
    }
}
