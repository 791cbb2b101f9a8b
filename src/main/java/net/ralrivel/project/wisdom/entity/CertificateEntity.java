/*
 * Pairs a certificate file or image path with an int that, per its note, tells which kind of file
 * it is. The constructor needs both values, and the setters can change either one afterwards.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 现场活动证书实体
 */

public class CertificateEntity {

    /**
     * 证书文件路径 或 图片路径
     */
    private String certificate;
    /**
     * 状态为0时为0：该证书文件为证书图片 1:该证书文件为档案类
     */
    private int number;

    public CertificateEntity(String certificate, int number) {
        this.certificate = certificate;
        this.number = number;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public String getCertificate() {
        return certificate;
    }

    public int getNumber() {
        return number;
    }
}
