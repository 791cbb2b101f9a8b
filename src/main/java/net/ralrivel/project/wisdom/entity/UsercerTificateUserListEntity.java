/*
 * A page entity that adds a list of certificate user rows to the paging fields inherited from
 * BasePageEntity, read and written through a plain getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.BasePageEntity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.CertificateUserListEntity;

public class UsercerTificateUserListEntity extends BasePageEntity {

    private List<CertificateUserListEntity> paginateData;

    public void setPaginateData(List<CertificateUserListEntity> paginateData) {
        this.paginateData = paginateData;
    }

    public List<CertificateUserListEntity> getPaginateData() {
        return paginateData;
    }
}
