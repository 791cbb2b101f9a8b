/*
 * Holds the receivers picked for a notice in seven lists that all share the
 * NoticeChooseReceiverEntity type. Because the type is shared, the list an entry sits in is what
 * marks it as an org, team or user, and whether it belongs to an invert or temp group. Each list
 * starts null and is stored and returned by reference.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class ChooseReceiverResultEntity implements Serializable {
    
    private ArrayList<NoticeChooseReceiverEntity> receiveOrgList;
    
    /**
     * Uses the same element type as receiveOrgList, so moving an entry between the two lists is
     * the only thing that changes its role here.
     */
    private ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList;
    
    private ArrayList<NoticeChooseReceiverEntity> receiveTeamList;
    
    private ArrayList<NoticeChooseReceiverEntity> receiveUserList;
    
    /**
     * The temp team and temp user lists are kept beside receiveTeamList and receiveUserList;
     * nothing here merges them into those lists or clears them.
     */
    private ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList;
    
    private ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList;
    
    private ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList;

    public ArrayList<NoticeChooseReceiverEntity> getReceiveOrgList() {
        return receiveOrgList;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up here; null is accepted
     * and clears the list.
     */
    public void setReceiveOrgList(ArrayList<NoticeChooseReceiverEntity> receiveOrgList) {
        this.receiveOrgList = receiveOrgList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveInvertOrgList() {
        return receiveInvertOrgList;
    }

    public void setReceiveInvertOrgList(ArrayList<NoticeChooseReceiverEntity> receiveInvertOrgList) {
        this.receiveInvertOrgList = receiveInvertOrgList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveTeamList() {
        return receiveTeamList;
    }

    public void setReceiveTeamList(ArrayList<NoticeChooseReceiverEntity> receiveTeamList) {
        this.receiveTeamList = receiveTeamList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveUserList() {
        return receiveUserList;
    }

    public void setReceiveUserList(ArrayList<NoticeChooseReceiverEntity> receiveUserList) {
        this.receiveUserList = receiveUserList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getTempReceiveTeamList() {
        return tempReceiveTeamList;
    }

    public void setTempReceiveTeamList(ArrayList<NoticeChooseReceiverEntity> tempReceiveTeamList) {
        this.tempReceiveTeamList = tempReceiveTeamList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getTempReceiveUserList() {
        return tempReceiveUserList;
    }

    public void setTempReceiveUserList(ArrayList<NoticeChooseReceiverEntity> tempReceiveUserList) {
        this.tempReceiveUserList = tempReceiveUserList;
    }

    public ArrayList<NoticeChooseReceiverEntity> getReceiveInvertUserList() {
        return receiveInvertUserList;
    }

    public void setReceiveInvertUserList(ArrayList<NoticeChooseReceiverEntity> receiveInvertUserList) {
        this.receiveInvertUserList = receiveInvertUserList;
    }

}
