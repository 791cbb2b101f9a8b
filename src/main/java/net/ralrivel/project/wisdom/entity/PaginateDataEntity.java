/*
 * One row of a paged sign-in listing, extending CommonEntity: the user's identifiers, role data,
 * display name and image link, plus an integer score and a sign-in marker. All accessors store or
 * return fields unchanged, so no value is derived or validated here.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Numeric fields such as roleType, score and isScored read 0, and string fields read null, until
 * their setters run.
 */
public class PaginateDataEntity extends CommonEntity {

    /**
     * 签到人员ID
     */
    private String userId;

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * 签到人员RoleID
     */
    private String roleId;

    /**
     * 签到人员RoleType
     */
    private int roleType;

    /**
     * 签到人员RoleTypeLabel
     */
    private String roleTypeLabel;

    /**
     * 签到人员学号
     */
    private String studentNo;

    /**
     * 签到人员头像URL
     */
    private String imageUrl;

    /**
     * 签到人员分数
     */
    private int score;

    /**
     * 是否已经签过到
     */
    private int isScored;

    /**
     * 用户真实姓名
     */
    private String realName;

    /**
     * isScored is an int marker rather than a boolean, so the values for signed and not signed
     * come from the data source, not from this class.
     */
    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public int getIsScored() {
        return isScored;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getRealName() {
        return realName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    /**
     * Stored apart from roleTypeLabel, and setting one leaves the other unchanged, so callers set
     * both to keep them matching.
     */
    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    public void setRoleTypeLabel(String roleTypeLabel) {
        this.roleTypeLabel = roleTypeLabel;
    }

    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * An integer score, unlike the float scores in the paper classes, so fractional values cannot
     * be held here.
     */
    public void setScore(int score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getRoleId() {
        return roleId;
    }

    public int getRoleType() {
        return roleType;
    }

    public String getRoleTypeLabel() {
        return roleTypeLabel;
    }

    public String getStudentNo() {
        return studentNo;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getScore() {
        return score;
    }
}
