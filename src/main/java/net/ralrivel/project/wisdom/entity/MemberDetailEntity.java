/*
 * Carries one int leader value for a group member, exposed through a getter only.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;

/**
 * 小组成员（leader 是否组长）
 */
public class MemberDetailEntity implements Serializable {
    private int leader;

    public int getLeader() {
        return leader;
    }
}
