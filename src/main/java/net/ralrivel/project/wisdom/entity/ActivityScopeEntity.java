/*
 * Holds the organization, batch, specialty and class names that make up one scope entry; all four
 * are read-only strings with no setters, so they stay null unless filled through serialization or
 * reflection.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 报名范围
 */
public class ActivityScopeEntity implements Serializable {
    private String orgName;
    private String batchName;
    private String specialtyName;
    private String klassName;

    public String getOrgName() {
        return orgName;
    }

    public String getBatchName() {
        return batchName;
    }

    public String getSpecialtyName() {
        return specialtyName;
    }

    public String getKlassName() {
        return klassName;
    }
}
