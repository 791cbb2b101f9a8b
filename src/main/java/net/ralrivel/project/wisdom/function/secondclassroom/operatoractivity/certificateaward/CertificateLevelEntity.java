/*
 * Holds one certificate level for the member certificate list: a level code, a display name, a
 * student count and the users placed at that level. It is a plain bean with setters and getters
 * and no checks.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 审判团成员证书列表中的证书等级实体
 */
public class CertificateLevelEntity extends CommonEntity {

    public CertificateLevelEntity() {

    }

    private String certificateLevelCode;
    private String certificateLevelName;
    /**
     * Stored separately from userList, so nothing here keeps it equal to that list's size.
     */
    private int studentNum;
    /**
     * Can be null until setUserList is called, since the constructor leaves it unset.
     */
    private List<CertificateUserListEntity> userList;

    public void setCertificateLevelCode(String certificateLevelCode) {
        this.certificateLevelCode = certificateLevelCode;
    }
    public void setCertificateLevelName(String certificateLevelName) {
        this.certificateLevelName = certificateLevelName;
    }
    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }
    public void setUserList(List<CertificateUserListEntity> userList) {
        this.userList = userList;
    }

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }
    public String getCertificateLevelName() {
        return certificateLevelName;
    }
    public int getStudentNum() {
        return studentNum;
    }
    public List<CertificateUserListEntity> getUserList() {
        return userList;
    }


}
