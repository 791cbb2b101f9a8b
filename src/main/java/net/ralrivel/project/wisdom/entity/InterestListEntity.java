/*
 * Read-only interest option with its id and name; the int interest field defaults to 0, which
 * matches neither of the two values named for it.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 兴趣（interest：1 已选，2 未选）
 */
public class InterestListEntity implements Serializable {
    private String interestId;
    private String interestName;
    private int interest;

    public String getInterestId() {
        return interestId;
    }

    public String getInterestName() {
        return interestName;
    }

    public int getInterest() {
        return interest;
    }
}
