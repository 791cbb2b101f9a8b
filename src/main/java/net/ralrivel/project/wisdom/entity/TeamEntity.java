/*
 * Selectable team with a name and member count, compared by id.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 可选小组（按 id 判断是否相同）
 */
public class TeamEntity extends CommonChooseEntity {
    private String id;
    private String name;
    private int memberCount;

    public String getName() {
        return name;
    }

    public int getMemberCount() {
        return memberCount;
    }

    @Override
    public boolean equals(Object o) {
        // Matches only when the id is non-null and equal, so a team with a null id equals only
        // itself; hashCode gives those 0, which keeps equals and hashCode consistent.
        return this == o || o instanceof TeamEntity && id != null
                && id.equals(((TeamEntity) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
