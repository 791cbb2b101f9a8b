/*
 * Selectable notice receiver built on CommonChooseEntity, carrying identity, display, organisation
 * and tree-parent data plus the notice and creator it belongs to. The constructor forces the
 * inherited checked state to false. equals and hashCode use id only, so set and list lookups match
 * receivers by id regardless of their other fields.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.wisdom.dictionary.BooleanEnum;

/**
 * 通知接收者（按 id 判断是否相同），新建时未选中
 */
public class NoticeChooseReceiverEntity extends CommonChooseEntity {
    private String id;
    private String name;
    private String realName;
    private String imgUrl;
    private String orgCode;
    /**
     * Starts as an empty string rather than null, so getParentOrgCode returns a non-null value
     * until setParentOrgCode is given null.
     */
    private String parentOrgCode = "";
    private int receiveType;
    private int isParent;
    private String noticeId;
    private String createUser;
    private String targetId;
    private String parentId;

    /**
     * Calls the inherited setIsChecked with BooleanEnum.False's value, so every new instance
     * starts unchecked whatever default the parent class holds.
     */
    public NoticeChooseReceiverEntity() {
        setIsChecked(BooleanEnum.False.getValue());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealName() {
        return realName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getOrgCode() {
        return orgCode;
    }

    public void setOrgCode(String orgCode) {
        this.orgCode = orgCode;
    }

    public String getParentOrgCode() {
        return parentOrgCode;
    }

    public void setParentOrgCode(String parentOrgCode) {
        this.parentOrgCode = parentOrgCode;
    }

    public int getReceiveType() {
        return receiveType;
    }

    public void setReceiveType(int receiveType) {
        this.receiveType = receiveType;
    }

    public int getIsParent() {
        return isParent;
    }

    public void setIsParent(int isParent) {
        this.isParent = isParent;
    }

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public boolean equals(Object o) {
        // Identity, or same type with a non-null id equal to the other's id; a null id never
        // equals another object. Example: two receivers with id u1 but different names are equal.
        return this == o || o instanceof NoticeChooseReceiverEntity && id != null
                && id.equals(((NoticeChooseReceiverEntity) o).id);
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, in line with equals.
        return id == null ? 0 : id.hashCode();
    }
}
