/*
 * Carries a roll-call id and a QR code path string, extending CommonEntity.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * Both fields are public, so direct field writes and the setters change the same values.
 */
public class QrcodeLaunchEntity extends CommonEntity {

    /**
     * 发起签到任务ID
     */
    public String rollcallId;

    /**
     * 发起签到二维码地址
     */
    public String pathUrl;

    public void setRollcallId(String rollcallId) {
        this.rollcallId = rollcallId;
    }

    public String getRollcallId() {
        return rollcallId;
    }

    public void setPathUrl(String pathUrl) {
        this.pathUrl = pathUrl;
    }

    public String getPathUrl() {
        return pathUrl;
    }
}
