/*
 * Holds one signed-member row in a paged list. Ids tie the row to an activity, a task, a roll call
 * and a user, and it also carries a tenant code, the creation time and creator, the student's
 * number and real name, a distance and an image path. Every value is a plain string or int moved
 * through its own getter and setter, with no checks or conversions.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 被签到成员分页数据实体
 */
public class SignedMemberPaginateDataEntity extends CommonEntity {

    /*** 主键*/
    private String id;
    /*** 活动id*/
    private String activityId;
    /*** 任务id*/
    private String taskId;
    /*** 点名id*/
    private String rollcallId;
    /*** 用户ID*/
    private String userId;
    /*** 租户代码*/
    private String tenantCode;
    /*** 创建时间*/
    private String createTime;
    /*** 创建人*/
    private String createUser;
    /*** 学号*/
    private String studentNo;
    /*** 真实姓名*/
    private String realName;
    /*** 距离*/
    private int meter;
    /*** 图像路径*/
    private String imageUrl;

    /**
     * imageUrl is kept as a string; nothing here builds or validates the path.
     */
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    public void setId(String id) {
        this.id = id;
    }
    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    /**
     * Shares its name with the rollcallId held by RollcallListEntity and RollcallStateEntity, but
     * nothing here checks that the values match.
     */
    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }
    public void setUserId(String userId) {
        this.userId = userId;
    }
    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
    /**
     * createTime stays a string, so sorting or comparing times means parsing it first.
     */
    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }
    public void setStudentNo(String studentNo) {
        this.studentNo = studentNo;
    }
    public void setRealName(String realName) {
        this.realName = realName;
    }
    /**
     * meter is an int, so a fractional distance cannot be held, and any value, including a
     * negative one, is stored.
     */
    public void setMeter(int meter) {
        this.meter = meter;
    }
    public String getId() {
        return id;
    }
    public String getActivityId() {
        return activityId;
    }
    public String getTaskId() {
        return taskId;
    }
    public String getRollcallId() {
        return rollcallId;
    }
    public String getUserId() {
        return userId;
    }
    public String getTenantCode() {
        return tenantCode;
    }
    public String getCreateTime() {
        return createTime;
    }
    public String getCreateUser() {
        return createUser;
    }
    /**
     * studentNo is a string, so leading zeros in a student number are kept.
     */
    public String getStudentNo() {
        return studentNo;
    }
    public String getRealName() {
        return realName;
    }
    public int getMeter() {
        return meter;
    }
}
