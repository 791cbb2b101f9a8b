/*
 * One course chapter with its name, sequence, isVirtual code and list of videos, plus two UI
 * flags, extend and checked, that a list can toggle without changing the loaded data.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 课程章节
 */
public class StudyCourseListDetailEntity implements Serializable {
    private String name;
    private int sequence;
    private int isVirtual;
    private List<StudyCourseVideoListEntity> videoList;
    private boolean extend;
    private boolean checked;

    public String getName() {
        return name;
    }

    public int getSequence() {
        return sequence;
    }

    public int getIsVirtual() {
        return isVirtual;
    }

    public List<StudyCourseVideoListEntity> getVideoList() {
        return videoList;
    }

    public boolean isExtend() {
        return extend;
    }

    public void setExtend(boolean extend) {
        this.extend = extend;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Indexes straight into videoList: a null list throws NullPointerException and a position
     * outside 0 to size-1 throws IndexOutOfBoundsException, so callers bound position by
     * getVideoList().size().
     */
    public StudyCourseVideoListEntity getChildItem(int position) {
        return videoList.get(position);
    }
}
