/*
 * A serializable pair that records a certificate level name and a student count, set and read
 * directly.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 证书信息
 */
public class ActiveCertificateEntity implements Serializable {

    private String certificateLevelName;
    /**
     * Defaults to 0. It is not checked for negative values.
     */
    private int studentNum;

    public String getCertificateLevelName() {
        return certificateLevelName;
    }

    public void setCertificateLevelName(String certificateLevelName) {
        this.certificateLevelName = certificateLevelName;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
}
