/*
 * Serializable base whose targetCode field has a getter but no setter.
 */
package net.ralrivel.project.corelib.entity;

import java.io.Serializable;

/**
 * 分页列表实体基类，targetCode 为翻页定位标识
 */
public class BaseEntity implements Serializable {
    private String targetCode;

    public String getTargetCode() {
        return targetCode;
    }
}
