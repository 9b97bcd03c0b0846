/*
 * Holds the meeting-room details a server reply carries: the chatroom ID, creator, start and end
 * times, domain list, meet ID, ring duration, custom attribute and several flags. It only stores
 * values through plain getters and setters and checks nothing. LTCreateMeetRoomResponse extends it
 * and adds a status read from returnCode.
 */
package com.syvatix.sdk.im.video;

import com.syvatix.sdk.im.queries.LTIQResponse;

import java.util.ArrayList;

public class LTMeetRoomInfoResponse extends LTIQResponse {
    String         chID;
    String         creator;
    /**
     * Boxed Long, so a time the reply omits stays null rather than 0. createMeetRoom also treats
     * start time and duration as optional.
     */
    Long           endTime;
    /**
     * The getter and setter pass this list through as-is, so the caller and this object share one
     * list.
     */
    ArrayList<String> meetDomain;
    String         meetID;
    boolean        memberOnly;
    /**
     * Primitive int, so an absent value reads as 0 and cannot be told apart from a real 0.
     */
    int            ringDuration;
    Long           startTime;
    /**
     * Primitive boolean flags default to false when the reply leaves them out.
     */
    boolean        canCreateNew;
    boolean        passwordProtected;
    int            customAttr;

    public String getChID() {
        return chID;
    }

    public String getCreator() {
        return creator;
    }

    public Long getEndTime() {
        return endTime;
    }

    public ArrayList<String> getMeetDomain() {
        return meetDomain;
    }

    public String getMeetID() {
        return meetID;
    }

    public int getRingDuration() {
        return ringDuration;
    }

    public Long getStartTime() {
        return startTime;
    }

    public int getCustomAttr() {
        return customAttr;
    }

    public boolean isMemberOnly () {
        return memberOnly;
    }

    public boolean isPasswordProtected() { return passwordProtected; }

    public boolean isCanCreateNew() {
        return canCreateNew;
    }

    public void setCanCreateNew(boolean canCreateNew) {
        this.canCreateNew = canCreateNew;
    }

    public void setChID(String chID) {
        this.chID = chID;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setEndTime(Long endTime) {
        this.endTime = endTime;
    }

    public void setMeetDomain(ArrayList<String> meetDomain) {
        this.meetDomain = meetDomain;
    }

    public void setMeetID(String meetID) {
        this.meetID = meetID;
    }

    public void setMemberOnly(boolean memberOnly) {
        this.memberOnly = memberOnly;
    }

    public void setPasswordProtected(boolean passwordProtected) { this.passwordProtected = passwordProtected; }

    public void setRingDuration(int ringDuration) {
        this.ringDuration = ringDuration;
    }

    public void setStartTime(Long startTime) {
        this.startTime = startTime;
    }

    public void setCustomAttr(int customAttr) {
        this.customAttr = customAttr;
    }

    @Override
    public String toString() {
        // Only this class's fields are printed, so a LTCreateMeetRoomResponse prints without its
        // meetStatus.
        return "LTQueryMeetRoomInfoResponse{" +
                "chID='" + chID + '\'' +
                ", creator='" + creator + '\'' +
                ", endTime=" + endTime +
                ", meetDomain=" + meetDomain +
                ", meetID='" + meetID + '\'' +
                ", memberOnly=" + memberOnly +
                ", ringDuration=" + ringDuration +
                ", startTime=" + startTime +
                ", canCreateNew=" + canCreateNew +
                ", passwordProtected=" + passwordProtected +
                ", customAttr=" + customAttr +
                '}';
    }
}
