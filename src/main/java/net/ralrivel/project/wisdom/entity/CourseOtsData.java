/*
 * Pairs an OtsData object with a user exam id; the class extends CommonEntity and declares
 * Serializable itself, so Java serialization of it also needs OtsData to be serializable.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class CourseOtsData extends CommonEntity implements Serializable {
    private OtsData otsData;
    private String userExamId;

    public String getUserExamId() {
        return userExamId;
    }

    public void setUserExamId(String userExamId) {
        this.userExamId = userExamId;
    }

    public OtsData getOtsData() {
        return otsData;
    }

    public void setOtsData(OtsData otsData) {
        this.otsData = otsData;
    }
}
