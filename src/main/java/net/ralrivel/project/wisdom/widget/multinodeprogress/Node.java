/*
 * Holds one progress step's name, state text and date, which are fixed at construction. It also
 * holds a drawing position and a type that keep their defaults, a null point and a zero type,
 * until their setters are called.
 */
package net.ralrivel.project.wisdom.widget.multinodeprogress;

import android.graphics.Point;

/**
 * 进度节点：名称、状态文字、日期及绘制位置
 */
public class Node {

    private String nodeName;
    private String nodeStateName;
    private String date;
    /**
     * Null until setPoint is called, so getPoint returns null before then.
     */
    private Point point;
    private int type;

    public Node(String nodeName, String nodeStateName, String date) {
        this.nodeName = nodeName;
        this.nodeStateName = nodeStateName;
        this.date = date;
    }

    public String getNodeName() {
        return nodeName;
    }

    public String getNodeStateName() {
        return nodeStateName;
    }

    public String getDate() {
        return date;
    }

    public Point getPoint() {
        return point;
    }

    public void setPoint(Point point) {
        this.point = point;
    }

    public void setType(int type) {
        this.type = type;
    }
}
