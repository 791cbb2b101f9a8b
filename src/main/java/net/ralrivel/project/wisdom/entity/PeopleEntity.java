/*
 * Selectable person on CommonChooseEntity; realName and avatar have getters, while userId is used
 * only by equals and hashCode.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 可选人员（按 userId 判断是否相同）
 */
public class PeopleEntity extends CommonChooseEntity {
    private String userId;
    private String realName;
    private String avatar;

    public String getRealName() {
        return realName;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public boolean equals(Object o) {
        // A null userId makes an entry equal only to itself.
        return this == o || o instanceof PeopleEntity && userId != null
                && userId.equals(((PeopleEntity) o).userId);
    }

    @Override
    public int hashCode() {
        return userId == null ? 0 : userId.hashCode();
    }
}
