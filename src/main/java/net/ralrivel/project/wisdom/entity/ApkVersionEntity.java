/*
 * Describes an available app version, extending CommonEntity with read-only fields for the version
 * code, update flag, size, summary and package URL.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 应用版本信息（forceUpdate 为 1 时强制更新，size 单位字节）
 */
public class ApkVersionEntity extends CommonEntity {
    /**
     * The version code is kept as a String, so ordering two versions needs parsing by the caller.
     */
    private String versionCode;
    /**
     * Boxed Integer, so it can be null, and unboxing a null straight into an int comparison throws
     * NullPointerException.
     */
    private Integer forceUpdate;
    private Long size;
    private String summary;
    private String packageUrl;

    public String getVersionCode() {
        return versionCode;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public Long getSize() {
        return size;
    }

    public String getSummary() {
        return summary;
    }

    public String getPackageUrl() {
        return packageUrl;
    }
}
