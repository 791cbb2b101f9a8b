/*
 * Carries the data returned for a work submission: the resource package and answer record ids, the
 * source IP, whether a result is returned, and the current score as text.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class SubmitWorkDataEntity extends CommonEntity {

    /**
     * resourcePackageId	资源包 id
     answerPaperRecordId	试卷得分记录 id
     sourceIp	来源 IP
     returnAchievement	是否返回成绩

     */
    private String resourcePackageId;

    private String answerPaperRecordId;

    private String sourceIp;

    /**
     * Primitive boolean, so it reads false until set.
     */
    private boolean returnAchievement;

    /**
     * Kept as a String rather than a number, so callers parse it themselves and must handle null
     * or non-numeric text.
     */
    private String currentScore;

    public String getResourcePackageId() {
        return resourcePackageId;
    }

    public void setResourcePackageId(String resourcePackageId) {
        this.resourcePackageId = resourcePackageId;
    }

    public String getAnswerPaperRecordId() {
        return answerPaperRecordId;
    }

    public void setAnswerPaperRecordId(String answerPaperRecordId) {
        this.answerPaperRecordId = answerPaperRecordId;
    }

    public String getSourceIp() {
        return sourceIp;
    }

    public void setSourceIp(String sourceIp) {
        this.sourceIp = sourceIp;
    }

    public boolean isReturnAchievement() {
        return returnAchievement;
    }

    public void setReturnAchievement(boolean returnAchievement) {
        this.returnAchievement = returnAchievement;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }
}
