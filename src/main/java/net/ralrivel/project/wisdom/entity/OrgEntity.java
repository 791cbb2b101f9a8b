/*
 * Selectable organisation on CommonChooseEntity with a name and leaf and parent ints; equality
 * rests on the inherited code.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 可选组织（按 code 判断是否相同）
 */
public class OrgEntity extends CommonChooseEntity {
    private String name;
    private int leaf;
    private int isParent;

    public String getName() {
        return name;
    }

    public int getLeaf() {
        return leaf;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    @Override
    public boolean equals(Object o) {
        // A null code from the inherited getCode makes an org equal only to itself; two orgs with
        // code c1 are equal whatever their names.
        return this == o || o instanceof OrgEntity && getCode() != null
                && getCode().equals(((OrgEntity) o).getCode());
    }

    @Override
    public int hashCode() {
        return getCode() == null ? 0 : getCode().hashCode();
    }
}
