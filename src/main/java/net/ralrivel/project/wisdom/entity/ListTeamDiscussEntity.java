/*
 * Holds one team discussion's state as a plain bean on top of CommitEntity: an attender count, a
 * success flag, timing and index values, a leader, a score and a list of discussion entries. Each
 * member only reads or writes one field. Nothing derives one value from another or checks any
 * value.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class ListTeamDiscussEntity extends CommitEntity{

    private int attenderCount;

    private boolean success;
    private int goneTime;
    private int startTime;
    private int lastIndex;
    private int leader;
    private int score;
    /**
     * Starts as null, not an empty list, so callers that read it before setDiscussList must handle
     * null.
     */
    private List<DiscussionListEntity> discussList;

    public int getAttenderCount() {
        return attenderCount;
    }

    public void setAttenderCount(int attenderCount) {
        this.attenderCount = attenderCount;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getGoneTime() {
        return goneTime;
    }

    public void setGoneTime(int goneTime) {
        this.goneTime = goneTime;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(int lastIndex) {
        this.lastIndex = lastIndex;
    }

    public int getLeader() {
        return leader;
    }

    public void setLeader(int leader) {
        this.leader = leader;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public List<DiscussionListEntity> getDiscussList() {
        return discussList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show
     * through getDiscussList.
     */
    public void setDiscussList(List<DiscussionListEntity> discussList) {
        this.discussList = discussList;
    }

}
