/*
 * Wraps a page of activity list results in a CommonEntity subclass, holding the list of
 * ActiveListExtraTaskResultEntity through one getter and setter.
 */
package net.ralrivel.project.wisdom.entity;

import java.util.List;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class ActiveListPaginateDataEntity extends CommonEntity {
    public void setExtraActivityTaskResult(List<ActiveListExtraTaskResultEntity> extraActivityTaskResult) {
        this.extraActivityTaskResult = extraActivityTaskResult;
    }

    public List<ActiveListExtraTaskResultEntity> getExtraActivityTaskResult() {
        return extraActivityTaskResult;
    }

    /**
     * Package-private, so classes in this package can reach the list without the accessors. The
     * getter returns the same reference that was set.
     */
    List<ActiveListExtraTaskResultEntity> extraActivityTaskResult;
}
