/*
 * Holds the serializable header data for an activity list page: the user count, sign-up state,
 * file count, task-finish and sub-task flags, role name and image URLs. Every member is a direct
 * getter or setter, and only signupState and fileSize start with an explicit 0.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Description "活动列表页"对应的头布局实体类
 */
public class ActiveDetailsHeadEntity implements Serializable {

    /**
     * roleName : 主办方
     * userTotoalCount : 0
     */

    private int userTotoalCount;

    /**
     * The 0 initializer is the same as the int default. It is written out so that a newly built
     * header reads as not signed up.
     */
    private int signupState = 0;  //0  未报名   1已报名

    /**
     * A count that starts at 0. It is not tied to the length of imageUrlList.
     */
    private int fileSize = 0;

    public int getIsSubTask() {
        return isSubTask;
    }

    public void setIsSubTask(int isSubTask) {
        this.isSubTask = isSubTask;
    }

    /**
     * Both isTaskFinish and isSubTask follow the 1 or 0 convention in their comments. Neither is
     * restricted to those values.
     */
    public int getIsTaskFinish() {
        return isTaskFinish;
    }

    public void setIsTaskFinish(int isTaskFinish) {
        this.isTaskFinish = isTaskFinish;
    }

    /**
     * 任务是否完成（1:是，0:否）
     */
    private int isTaskFinish;

    /**
     * 是否子任务（1:是，0:否）
     */
    private int isSubTask;

    public int getSignupState() {
        return signupState;
    }

    public void setSignupState(int signupState) {
        this.signupState = signupState;
    }

    private String roleName;

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getFileSize() {
        return fileSize;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        this.imageUrlList = imageUrlList;
    }

    /**
     * URL strings kept in insertion order. The list is null until set.
     */
    private List<String> imageUrlList;

    /**
     * The spelling of userTotoalCount matches the sample key in the field comment, so renaming the
     * field or its accessors would break that match.
     */
    public int getUserTotoalCount() {
        return userTotoalCount;
    }

    public void setUserTotoalCount(int userTotoalCount) {
        this.userTotoalCount = userTotoalCount;
    }
}
