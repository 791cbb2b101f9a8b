/*
 * Holds one integer roll-call count, extending CommonEntity; it reads 0 until setRollcallNum is
 * called.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

public class RefreshRollcallNumEntity extends CommonEntity {

    private int rollcallNum;

    public void setRollcallNum(int rollcallNum) {
        this.rollcallNum = rollcallNum;
    }

    public int getRollcallNum() {
        return rollcallNum;
    }
}
