/*
 * Carries three option lists, for organizations, batches and levels, on top of CommitEntity; each
 * accessor only stores or returns its list.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

public class PersonalInformationSupplementEntity extends CommitEntity {

    /**
     * None of the lists is initialized, so each is null until set, and the getters hand back the
     * stored list itself.
     */
    private List<OrganizationListEntity> organizationList;
    private List<BatchListEntity> batchList;
    private List<LevelListEntity> levelList;

    public List<OrganizationListEntity> getOrganizationList() {
        return organizationList;
    }

    public void setOrganizationList(List<OrganizationListEntity> organizationList) {
        this.organizationList = organizationList;
    }

    public List<BatchListEntity> getBatchList() {
        return batchList;
    }

    public void setBatchList(List<BatchListEntity> batchList) {
        this.batchList = batchList;
    }

    public List<LevelListEntity> getLevelList() {
        return levelList;
    }

    public void setLevelList(List<LevelListEntity> levelList) {
        this.levelList = levelList;
    }
}
