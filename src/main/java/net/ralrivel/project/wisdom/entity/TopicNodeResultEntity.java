/*
 * Holds two separate result lists, topic nodes and activity nodes, each set and returned by
 * reference with no link kept between them.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TopicNodeResultEntity extends CommonEntity {
    private List<TopicNodeEntity> topicNodes;
    private List<ActivityNodeEntity> activityNodes;

    public List<TopicNodeEntity> getTopicNodes() {
        return topicNodes;
    }

    public void setTopicNodes(List<TopicNodeEntity> topicNodes) {
        this.topicNodes = topicNodes;
    }

    public List<ActivityNodeEntity> getActivityNodes() {
        return activityNodes;
    }

    public void setActivityNodes(List<ActivityNodeEntity> activityNodes) {
        this.activityNodes = activityNodes;
    }

}
