/*
 * Carries the details of one activity task as plain fields: identity, scope, apply window, counts,
 * audit flag, places, attachments and member lists. It extends CommonEntity and adds only getters
 * and setters. No value is derived from another field, and none is validated.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Description: 活动任务详情实体类
 */

public class ActiveDetailsEntity extends CommonEntity {



    /**
     * 任务ID
     */
    private String taskId;

    /**
     * The task id is returned as stored. A null or empty id is not rejected.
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
     * 参与范围
     */
    private List<ActivityScopeEntity> activityScopeList;

    /**
     * The participation scope is kept as a list of ActivityScopeEntity, separate from applyrange
     * and applyrangeName below.
     */
    public List<ActivityScopeEntity> getActivityScopeList() {
        return activityScopeList;
    }

    public void setActivityScopeList(List<ActivityScopeEntity> activityScopeList) {
        this.activityScopeList = activityScopeList;
    }

    /**
     * applyrange holds a numeric code and applyrangeName holds its display text. The class never
     * keeps the two in step, so callers must set both.
     */
    public int getApplyrange() {
        return applyrange;
    }

    public void setApplyrange(int applyrange) {
        this.applyrange = applyrange;
    }

    public String getApplyrangeName() {
        return applyrangeName;
    }

    public void setApplyrangeName(String applyrangeName) {
        this.applyrangeName = applyrangeName;
    }
    private int applyrange;

    private String applyrangeName;

    /**
     * The same String list shape as the undertaker field in ActiveArrangementItemEntity, so it can
     * be copied across as is.
     */
    private List<String> undertaker;

    public List<ActiveCertificateEntity> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<ActiveCertificateEntity> certificateList) {
        this.certificateList = certificateList;
    }

    /**
     * Shares its element type with ActiveArrangementItemEntity.certificateList, so the list
     * reference can be passed straight over.
     */
    private List<ActiveCertificateEntity> certificateList;

    public List<ActiveChildInterestEntity> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<ActiveChildInterestEntity> interestList) {
        this.interestList = interestList;
    }

    private List<ActiveChildInterestEntity> interestList;

    /**
     * Free text returned unchanged. It is null until set.
     */
    private String description;

    /**
     * 报名开始时间
     */
    private String applyStartTime;

    /**
     * The start and end of the apply window are kept as strings with no format enforced. The class
     * never compares them, so an end earlier than the start is stored as given.
     */
    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    /**
     * 报名结束时间
     */
    private String applyEndTime;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<ActiveChildMemberEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ActiveChildMemberEntity> memberList) {
        this.memberList = memberList;
    }

    /**
     * The getter returns the stored list itself, not a copy, and the same holds for orgMemberList.
     */
    private List<ActiveChildMemberEntity> memberList;


    public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
        return orgMemberList;
    }

    public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
        this.orgMemberList = orgMemberList;
    }

    private List<ActiveChildOrgMemberEntity> orgMemberList;

    /**
     * 活动主题名称
     */
    private String activitySubjectName;

    /**
     * 活动类型名称(课外活动、主题班会、校园节庆、社会实践性活动、专业性活动、竞赛性活动)
     */
    private String activityCategoryName;

    /**
     * 活动方式名称(单场活动、多场活动)
     */
    private String activityModeName;

    /**
     * 组织方式名称（由学生选择、发布者指定、报名、抽取）
     */
    private String organizeModeName;

    /**
     * 角色加分规则描述
     */
    private String activityRoleScoreRuleDesc;

    /**
     * 发布方
     */
    private String activityOrgName;

    /**
     * 活动最多人数
     */
    private int maxMemberNum;

    /**
     * 当前人数（已报名人数）
     */
    private int memberNum;

    public String getActivitySubjectName() {
        return activitySubjectName;
    }

    public void setActivitySubjectName(String activitySubjectName) {
        this.activitySubjectName = activitySubjectName;
    }

    public String getActivityCategoryName() {
        return activityCategoryName;
    }

    public void setActivityCategoryName(String activityCategoryName) {
        this.activityCategoryName = activityCategoryName;
    }

    public String getActivityModeName() {
        return activityModeName;
    }

    public void setActivityModeName(String activityModeName) {
        this.activityModeName = activityModeName;
    }

    public String getOrganizeModeName() {
        return organizeModeName;
    }

    public void setOrganizeModeName(String organizeModeName) {
        this.organizeModeName = organizeModeName;
    }

    public String getActivityRoleScoreRuleDesc() {
        return activityRoleScoreRuleDesc;
    }

    public void setActivityRoleScoreRuleDesc(String activityRoleScoreRuleDesc) {
        this.activityRoleScoreRuleDesc = activityRoleScoreRuleDesc;
    }

    public String getActivityOrgName() {
        return activityOrgName;
    }

    public void setActivityOrgName(String activityOrgName) {
        this.activityOrgName = activityOrgName;
    }

    /**
     * maxMemberNum and memberNum are independent ints. Nothing keeps memberNum at or below
     * maxMemberNum. A caller working out free places, for example from 30 and 12 to get 18, must
     * do the subtraction itself.
     */
    public int getMaxMemberNum() {
        return maxMemberNum;
    }

    public void setMaxMemberNum(int maxMemberNum) {
        this.maxMemberNum = maxMemberNum;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 活动logo地址
     */
    private String imageUrl;

    /**
     * 是否需要审核（1：是， 0：否）
     */
    private int needAudit;

    /**
     * By its own comment, 1 means an audit is needed and 0 means none. Being an int, any other
     * value is also stored and returned.
     */
    public int getNeedAudit() {
        return needAudit;
    }

    public void setNeedAudit(int needAudit) {
        this.needAudit = needAudit;
    }

    public List<String> getUndertaker() {
        return undertaker;
    }

    public void setUndertaker(List<String> undertaker) {
        this.undertaker = undertaker;
    }

    /**
     * Here places use PlaceEntity, whereas ActiveArrangementItemEntity keeps placeList as
     * ActiveChildEntity. Moving places between the two needs a mapping step.
     */
    public List<PlaceEntity> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<PlaceEntity> placeList) {
        this.placeList = placeList;
    }

    private List<PlaceEntity> placeList;


    public List<ActiveAnnexEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<ActiveAnnexEntity> fileList) {
        this.fileList = fileList;
    }

    /**
     * Attachment entities live here, while attachmentNum is stored separately.
     */
    private List<ActiveAnnexEntity> fileList;

    /**
     * 附件数量
     */
    private int attachmentNum;

    /**
     * Not computed from fileList. For example, a list of 3 files can sit beside an attachmentNum
     * of 0 if only the list was set.
     */
    public int getAttachmentNum() {
        return attachmentNum;
    }

    public void setAttachmentNum(int attachmentNum) {
        this.attachmentNum = attachmentNum;
    }
}
