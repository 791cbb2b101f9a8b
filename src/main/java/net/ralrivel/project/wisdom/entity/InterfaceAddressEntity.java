/*
 * Holds two base URL strings, one for the service provider and one for files, both read-only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 接口地址
 */
public class InterfaceAddressEntity implements Serializable {
    private String providerUrl;
    private String fileUrl;

    public String getProviderUrl() {
        return providerUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
