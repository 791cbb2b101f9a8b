/*
 * Node of a course catalogue tree: a name and a level, its activities, and child topics of the
 * same type forming a recursive structure, plus a link to the TreeNode shown for it.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;
import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.treeview.model.TreeNode;

/**
 * 课程目录主题节点
 */
public class TopicNodeEntity extends CommonEntity {
    private String name;
    private int level;
    /**
     * Marked transient, so it is dropped wherever transient fields are skipped, as in Java
     * serialization, and has to be set again with setTreeNode afterwards.
     */
    private transient TreeNode treeNode;
    private List<ActivityNodeEntity> activities;
    private List<TopicNodeEntity> children;

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public TreeNode getTreeNode() {
        return treeNode;
    }

    public void setTreeNode(TreeNode treeNode) {
        this.treeNode = treeNode;
    }

    public List<ActivityNodeEntity> getActivities() {
        return activities;
    }

    public List<TopicNodeEntity> getChildren() {
        return children;
    }
}
