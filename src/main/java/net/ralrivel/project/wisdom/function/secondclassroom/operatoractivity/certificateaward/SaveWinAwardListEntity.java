/*
 * Carries one certificate level code together with the users chosen for it, with a constructor
 * that fills both fields and plain getters and setters.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.entity.AwardUserListEntity;

/**
 * 保存选中参赛奖项用户,实体类
 */

public class SaveWinAwardListEntity extends CommonEntity {


    /**
     * 证书等级code
     */
    private String certificateLevelCode;

    /**
     * 用户集合
     */
    private List<AwardUserListEntity> userList;

    /**
     * Leaves both fields null until the setters are called.
     */
    public SaveWinAwardListEntity() {
    }

    /**
     * Keeps the list reference it is given.
     */
    public SaveWinAwardListEntity(String certificateLevelCode, List<AwardUserListEntity> userList) {
        this.certificateLevelCode = certificateLevelCode;
        this.userList = userList;
    }

    public void setCertificateLevelCode(String certificateLevelCode) {
        this.certificateLevelCode = certificateLevelCode;
    }

    public void setUserList(List<AwardUserListEntity> userList) {
        this.userList = userList;
    }

    public String getCertificateLevelCode() {
        return certificateLevelCode;
    }

    public List<AwardUserListEntity> getUserList() {
        return userList;
    }


}
