/*
 * Pairs an interaction id with a single realNames string, extending CommonEntity; both stay null
 * until set.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class QuestionUsersEntity extends CommonEntity {


    private String interactionId;

    private String realNames;


    public String getInteractionId() {
        return interactionId;
    }

    public void setInteractionId(String interactionId) {
        this.interactionId = interactionId;
    }


    /**
     * Returns realNames exactly as stored; this class does not split or join the string.
     */
    public String getRealNames() {
        return realNames;
    }

    public void setRealNames(String realNames) {
        this.realNames = realNames;
    }

}
