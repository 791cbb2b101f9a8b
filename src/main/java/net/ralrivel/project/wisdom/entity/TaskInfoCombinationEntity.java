/*
 * Gathers a learner's status within one task: role, certificate, grading and finish flags,
 * rollcall counts, signup state, file size and image list. The flag-like members are ints, not
 * booleans, so their meaning rests on the numeric values agreed with whoever fills them, and
 * nothing here limits them. All members are plain accessors.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class TaskInfoCombinationEntity extends CommonEntity {
    private String  roleName;               //当前学员在项目中的角色（学生、助教）
    private String certificateLevelName;    //证书称号
    private String certificateUrl;          //证书地址
    private int finishAuditState;//【预计弃用】完成审批状态
    private int isGraded;//教师是否已评分
    private int isScored;//是否评分任务
    private int isSpecifyScope;//是否指定范围
    private int isSubTask;//是否二级任务
    private int isTaskFinish;//是否完成
    /**
     * No check keeps userRollcallNum at or below maxRollcallNum. A caller comparing them, say 2 of
     * 3, does so itself.
     */
    private int maxRollcallNum;//次数
    private int score;//【预计弃用】得分
    /**
     * No relation to userRollcallNum or partyCount is enforced; each count is set on its own.
     */
    private int userTotoalCount;//总数
    private int userRollcallNum;
    /**
     * The explicit 0 matches the int default, so these three read 0 before any setter runs, as
     * every other int here does.
     */
    private int partyCount=0;//【预计弃用】参加人数
    private int fileSize=0;//文件尺寸
    private int signupState=0;//报名状态
    /**
     * Null until set and returned by reference, so callers handle null and edits through the
     * getter's result change this object.
     */
    private List<String> imageUrlList;

    public int getSignupState() {
        return signupState;
    }

    public void setSignupState(int signupState) {
        this.signupState = signupState;
    }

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

    public int getUserTotoalCount() {
        return userTotoalCount;
    }

    public void setUserTotoalCount(int userTotoalCount) {
        this.userTotoalCount = userTotoalCount;
    }

    public int getIsSubTask() {
        return isSubTask;
    }

    public void setIsSubTask(int isSubTask) {
        this.isSubTask = isSubTask;
    }

    public int getIsTaskFinish() {
        return isTaskFinish;
    }

    public void setIsTaskFinish(int isTaskFinish) {
        this.isTaskFinish = isTaskFinish;
    }

    public int getIsSpecifyScope() {
        return isSpecifyScope;
    }

    public void setIsSpecifyScope(int isSpecifyScope) {
        this.isSpecifyScope = isSpecifyScope;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public void setCertificateLevelName(String certificateLevelName) {
        this.certificateLevelName = certificateLevelName;
    }

    public int getIsScored() {
        return isScored;
    }

    public void setIsScored(int isScored) {
        this.isScored = isScored;
    }

    public int getIsGraded() {
        return isGraded;
    }

    public void setIsGraded(int isGraded) {
        this.isGraded = isGraded;
    }

    public int getUserRollcallNum() {
        return userRollcallNum;
    }

    public void setUserRollcallNum(int userRollcallNum) {
        this.userRollcallNum = userRollcallNum;
    }

    public int getMaxRollcallNum() {
        return maxRollcallNum;
    }

    public void setMaxRollcallNum(int maxRollcallNum) {
        this.maxRollcallNum = maxRollcallNum;
    }

    public int getFinishAuditState() {
        return finishAuditState;
    }

    public void setFinishAuditState(int finishAuditState) {
        this.finishAuditState = finishAuditState;
    }

    public int getPartyCount() {
        return partyCount;
    }

    public void setPartyCount(int partyCount) {
        this.partyCount = partyCount;
    }

    public String getCertificateUrl() {
        return certificateUrl;
    }

    public void setCertificateUrl(String certificateUrl) {
        this.certificateUrl = certificateUrl;
    }

}
