/*
 * Pairs the paging fields inherited from BasePageEntity with the list of member rows for one page,
 * held in paginateData.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;

public class MemberEntity extends BasePageEntity {
    private List<MemberDataEntity> paginateData;

    public List<MemberDataEntity> getPaginateData() {
        return paginateData;
    }

    /**
     * Stores the reference as given and accepts null.
     */
    public void setPaginateData(List<MemberDataEntity> paginateData) {
        this.paginateData = paginateData;
    }
}
