/*
 * Wraps a list of chat group id strings, returned as the same list reference and possibly null.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 群组 id 列表
 */
public class GroupIdEntity implements Serializable {
    private List<String> groupIds;

    public List<String> getGroupIds() {
        return groupIds;
    }
}
