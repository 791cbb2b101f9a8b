/*
 * A serializable group of activity scene images tagged with an integer type; both fields have
 * getters only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 活动现场（type：1 当前，2 往期）
 */
public class ActiveSceneAllEntity implements Serializable {
    private int type;
    private List<ActiveSceneImageEntity> imageList;

    public int getType() {
        return type;
    }

    public List<ActiveSceneImageEntity> getImageList() {
        return imageList;
    }
}
