/*
 * Approval progress node whose four values are fixed by the constructor, since the class offers
 * getters but no setters.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 审批进度节点
 */
public class NodeEntity implements Serializable {
    private String nodeName;
    private int nodeState;
    private String nodeStateName;
    /**
     * The date is kept as a String exactly as passed in; no parsing or format check happens here.
     */
    private String date;

    public String getNodeName() {
        return nodeName;
    }

    public int getNodeState() {
        return nodeState;
    }

    public String getNodeStateName() {
        return nodeStateName;
    }

    public String getDate() {
        return date;
    }

    public NodeEntity(String nodeName, int nodeState, String nodeStateName, String date) {
        this.nodeName = nodeName;
        this.nodeState = nodeState;
        this.nodeStateName = nodeStateName;
        this.date = date;
    }
}
