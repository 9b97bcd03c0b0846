/*
 * Holds one page of stream entities split into two lists: an inflated part that can be shown now
 * and an un-inflated tail that still needs loading. It also carries the page's Meta, a request id
 * and an optional Error. The (meta, contents, requestId) constructor sends the raw list through
 * transform, which cuts it at the first entity whose needLoadMore is true. The other constructors
 * take the split as given or copy it. An error result carries only the Error, with empty lists,
 * null meta and an empty request id.
 */
package com.yahoo.mobile.client.android.apactv.model.stream;

import com.yahoo.mobile.client.android.abu.core.network.Error;

import java.util.ArrayList;
import java.util.List;

public class StreamList {

    private Meta meta = null;
    private List<Entity> inflatedContents = new ArrayList<>();
    private List<Entity> unInflatedContents = new ArrayList<>();
    private Error error = null;
    private String requestId = "";

    /**
     * Copies both lists into this object's own ArrayLists, so later adds or removes on one object
     * do not touch the other, while the Entity objects and Meta stay shared.
     */
    public StreamList(StreamList copy) {
        this.meta = copy.meta;
        if (copy.getInflatedContents() != null && copy.getInflatedContents().size() > 0) {
            inflatedContents.addAll(copy.getInflatedContents());
        }
        if (copy.getUnInflatedContents() != null && copy.getUnInflatedContents().size() > 0) {
            unInflatedContents.addAll(copy.getUnInflatedContents());
        }
        this.error = copy.error;
        requestId = copy.requestId;
    }

    public Error getError() {
        return error;
    }

    public List<Entity> getInflatedContents() {
        return inflatedContents;
    }

    public Meta getMeta() {
        return meta;
    }

    public String getRequestId() {
        return requestId;
    }

    public List<Entity> getUnInflatedContents() {
        return unInflatedContents;
    }

    /**
     * Stores the caller's list itself rather than a copy, so later changes to that list show
     * through the getter.
     */
    public void setInflatedContents(List<Entity> filteredContents) {
        this.inflatedContents = filteredContents;
    }

    public void setUnInflatedContents(List<Entity> unInflatedContents) {
        this.unInflatedContents = unInflatedContents;
    }

    /**
     * Entities before the first one needing more loading go to the inflated list, and that entity
     * and all after it go to the un-inflated list; e.g. [A, B, C*, D] with C* needing load gives
     * inflated [A, B] and un-inflated [C*, D]. Both fields get new lists, so lists returned by
     * earlier getter calls are not updated.
     */
    public void transform(List<Entity> contents) {

        ArrayList<Entity> _inflatedContents = new ArrayList<>();
        ArrayList<Entity> _unInflatedContents = new ArrayList<>();

        for (int i = 0; i < contents.size(); i++) {
            Entity entity = contents.get(i);
            if (entity.needLoadMore()) {
                _unInflatedContents.addAll(contents.subList(i, contents.size()));
                break;
            } else {
                _inflatedContents.add(entity);
            }
        }
        inflatedContents = _inflatedContents;
        unInflatedContents = _unInflatedContents;
    }

    public StreamList(Error error) {
        this.error = error;
    }

    public StreamList(Meta meta, List<Entity> contents, String requestId){
        transform(contents);
        this.meta = meta;
        this.requestId = requestId;
    }

    public StreamList(List<Entity> inflatedContents, List<Entity> unInflatedContents){
        this.inflatedContents.addAll(inflatedContents);
        this.unInflatedContents.addAll(unInflatedContents);
    }

    public StreamList(Meta meta, List<Entity> inflatedContents, List<Entity> unInflatedContents, String requestId){
        this(inflatedContents, unInflatedContents);
        this.meta = meta;
        this.requestId = requestId;
    }
}
