/*
 * Holds one task row of the managed evaluation activity list: ids, names, real and placeholder
 * time ranges, description, place, image and a set of int status flags. It extends CommonEntity
 * and has only plain getters and setters. Every flag is an int, and the 1 or 0 meanings come from
 * the field comments, not from checks in the code.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Description 托管考评活动列表实体类
 */
public class ActiveManagerListEntity extends CommonEntity {

    /**
     * 任务ID
     */
    private String taskId;

    /**
     * The id is returned exactly as set. It is null on a new instance.
     */
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    /**
     * 任务名称
     */
    private String taskName;

    /**
     * 开始时间
     */
    private String startTime;

    /**
     * The start and end times are strings with no parsing, so their format and order are up to
     * whoever sets them.
     */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * The placeholder times are independent of startTime and endTime and are not filled in from
     * them.
     */
    public String getPlaceStartTime() {
        return placeStartTime;
    }

    public void setPlaceStartTime(String placeStartTime) {
        this.placeStartTime = placeStartTime;
    }

    public String getPlaceEndTime() {
        return placeEndTime;
    }

    public void setPlaceEndTime(String placeEndTime) {
        this.placeEndTime = placeEndTime;
    }

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 占位开始时间
     */
    private String placeStartTime;

    /**
     * 占位结束时间
     */
    private String placeEndTime;

    /**
     * 任务是否完成（1:是，0:否）
     */
    private int isTaskFinish;

    /**
     * 是否子任务（1:是，0:否）
     */
    private int isSubTask;

    /**
     * 全部任务完成状态（1:是，0:否）
     */
    private int isAllTaskFinish;

    /**
     * 全部子活动完成状态（1:是，0:否）
     */
    private int isActivityFinish;

    /**
     * 是否领取抽中奖励
     */
    private int isAppliedPrize;

    /**
     * 是否隔天（1:是，0:否）
     */
    private int isInterDay;

    /**
     * 组织方式 (1:由学生选择;2:发布者指定;3：报名;4：抽取)
     */
    private int organizeMode;

    /**
     * 任务描述
     */
    private String description;

    /**
     * Free-text description, null until set.
     */
    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 地点描述
     */
    private String placeName;

    /**
     * 我参与的子活动是否完成
     */
    private int isAppliedActivityFinish;

    /**
     * 我参与的子活动任务是否完成
     */
    private int isAppliedActivityTaskFinish;

    /**
     * 是否颁发证书
     */
    private int isCertificate;

    /**
     * 审核状态
     */
    private int finishAuditStateTask;

    /**
     * The activity-level counterpart of finishAuditStateTask. It has no comment of its own, and
     * the code gives no meaning to its values.
     */
    private int finishAuditStateActivity;

    /**
     * placeName is a single text description, unlike the place lists in the detail entities.
     */
    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }

    public int getIsAppliedActivityFinish() {
        return isAppliedActivityFinish;
    }

    public void setIsAppliedActivityFinish(int isAppliedActivityFinish) {
        this.isAppliedActivityFinish = isAppliedActivityFinish;
    }

    public int getIsAppliedActivityTaskFinish() {
        return isAppliedActivityTaskFinish;
    }

    public void setIsAppliedActivityTaskFinish(int isAppliedActivityTaskFinish) {
        this.isAppliedActivityTaskFinish = isAppliedActivityTaskFinish;
    }

    /**
     * isCertificate is an int flag, so callers compare it to a code rather than treating it as a
     * boolean.
     */
    public int getIsCertificate() {
        return isCertificate;
    }

    public void setIsCertificate(int isCertificate) {
        this.isCertificate = isCertificate;
    }

    public int getFinishAuditStateTask() {
        return finishAuditStateTask;
    }

    public void setFinishAuditStateTask(int finishAuditStateTask) {
        this.finishAuditStateTask = finishAuditStateTask;
    }

    public int getFinishAuditStateActivity() {
        return finishAuditStateActivity;
    }

    public void setFinishAuditStateActivity(int finishAuditStateActivity) {
        this.finishAuditStateActivity = finishAuditStateActivity;
    }

    /**
     * 头像
     */
    private String imageUrl;

/**
 * isTaskFinish and isSubTask use 1 for yes and 0 for no according to their field comments. Any
 * other int passes through unchanged.
 */
public int getIsTaskFinish() {
        return isTaskFinish;
        }

public void setIsTaskFinish(int isTaskFinish) {
        this.isTaskFinish = isTaskFinish;
        }

public int getIsSubTask() {
        return isSubTask;
        }

public void setIsSubTask(int isSubTask) {
        this.isSubTask = isSubTask;
        }

/**
 * isAllTaskFinish and isActivityFinish are separate flags. Neither is computed from isTaskFinish.
 */
public int getIsAllTaskFinish() {
        return isAllTaskFinish;
        }

public void setIsAllTaskFinish(int isAllTaskFinish) {
        this.isAllTaskFinish = isAllTaskFinish;
        }

public int getIsActivityFinish() {
        return isActivityFinish;
        }

public void setIsActivityFinish(int isActivityFinish) {
        this.isActivityFinish = isActivityFinish;
        }

/**
 * isAppliedPrize carries no documented codes, so it is returned exactly as set.
 */
public int getIsAppliedPrize() {
        return isAppliedPrize;
        }

public void setIsAppliedPrize(int isAppliedPrize) {
        this.isAppliedPrize = isAppliedPrize;
        }

public int getIsInterDay() {
        return isInterDay;
        }

public void setIsInterDay(int isInterDay) {
        this.isInterDay = isInterDay;
        }

/**
 * organizeMode uses codes 1 to 4 per its field comment, whereas ActiveListEntity documents its
 * organizing type as 0 to 3. Values need mapping when moved between the two.
 */
public int getOrganizeMode() {
        return organizeMode;
        }

public void setOrganizeMode(int organizeMode) {
        this.organizeMode = organizeMode;
        }

/**
 * An image URL string, null until set.
 */
public String getImageUrl() {
        return imageUrl;
        }

public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
        }
    }
