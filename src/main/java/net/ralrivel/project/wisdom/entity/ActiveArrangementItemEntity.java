/*
 * Holds the data for one row of a multi-type list describing an activity arrangement: times,
 * ranges, organizers, members, places, certificates, attachments and rewards. The row type is
 * fixed once in the constructor and read back through getItemType, which a multi-type adapter uses
 * to choose the row layout. Every other member is a plain getter or setter around its own field.
 * No field depends on another, and nothing is checked or converted.
 */
package net.ralrivel.project.wisdom.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * Implements the adapter library's MultiItemEntity, so an adapter can mix rows of different types
 * in one list. Each row fills only the fields its layout needs, and the rest stay null or 0.
 */
public class ActiveArrangementItemEntity implements MultiItemEntity {
    /**
     * 活动时间
     */
    private String time;

    /**
     * 活动范围
     */
    private String range;

    /**
     * 头部头像
     */
    private int iconId;

    /**
     * 组织方式
     */
    private String kind;

    /**
     * 组织方式的内容
     */
    private String kindContent;


    /**
     * 组织方
     */
    private String organizer;

    /**
     * Returns the organizer text exactly as stored. The organizers list below is a separate field
     * and is not derived from this one.
     */
    public String getOrganizer() {
        return organizer;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    /**
     * 组织方的图标
     */
    private int organizerIconId;

    /**
     * A list-based counterpart to organizer and organizerIconId. The getter returns the same list
     * reference the setter received, so changes made through it show up in this object.
     */
    private List<OrganizerEntity> organizers;

    /**
     * 评论的id
     */
    private List<String> ids;

    /**
     * Returns null until setRewardEntities is called, as do all list getters in this class.
     */
    public List<RewardEntity> getRewardEntities() {
        return rewardEntities;
    }

    public void setRewardEntities(List<RewardEntity> rewardEntities) {
        this.rewardEntities = rewardEntities;
    }

    private List<RewardEntity> rewardEntities;

    /**
     * Comment ids, held as strings in the order the caller supplied.
     */
    public List<String> getIds() {
        return ids;
    }

    public void setIds(List<String> ids) {
        this.ids = ids;
    }

    public List<ActivePlanEntity> getActivePlanEntities() {
        return activePlanEntities;
    }

    public void setActivePlanEntities(List<ActivePlanEntity> activePlanEntities) {
        this.activePlanEntities = activePlanEntities;
    }

    private List<ActivePlanEntity> activePlanEntities;

    public List<ChildActiveEntity> getChildActiveEntities() {
        return childActiveEntities;
    }

    public void setChildActiveEntities(List<ChildActiveEntity> childActiveEntities) {
        this.childActiveEntities = childActiveEntities;
    }

    private List<ChildActiveEntity> childActiveEntities;

    public String getApplyStartTime() {
        return applyStartTime;
    }

    public void setApplyStartTime(String applyStartTime) {
        this.applyStartTime = applyStartTime;
    }

    public String getApplyEndTime() {
        return applyEndTime;
    }

    public void setApplyEndTime(String applyEndTime) {
        this.applyEndTime = applyEndTime;
    }

    private String applyStartTime;
    private String applyEndTime;

    /**
     * The range is held as a String here, while ActiveDetailsEntity keeps applyrange as an int
     * alongside a separate name. Copying between the two classes therefore needs an explicit
     * conversion.
     */
    public String getApplyrange() {
        return applyrange;
    }

    public void setApplyrange(String applyrange) {
        this.applyrange = applyrange;
    }

    private String applyrange;

    /**
     * Plain strings, with no structure beyond list order.
     */
    private List<String> undertaker;

    public List<String> getUndertaker() {
        return undertaker;
    }

    public void setUndertaker(List<String> undertaker) {
        this.undertaker = undertaker;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * 校内地点这里可能是多个
     */
    private List<ActiveChildEntity> placeList;

    /**
     * Uses the same element types as ActiveDetailsEntity's memberList and orgMemberList, so those
     * lists can be handed over directly. placeList cannot, because it uses a different element
     * type in that class.
     */
    private List<ActiveChildMemberEntity> memberList;

    private List<ActiveChildOrgMemberEntity> orgMemberList;

    private List<ActiveCertificateEntity> certificateList;

    private List<ActiveChildInterestEntity> interestList;

    private String description;


    /**
     * Has no access modifier, so code in the same package can read or replace it without going
     * through the getter and setter.
     */
    List<ActiveAnnexEntity> fileList;

    public List<ActiveAnnexEntity> getFileList() {
        return fileList;
    }

    public void setFileList(List<ActiveAnnexEntity> fileList) {
        this.fileList = fileList;
    }

    public List<ActiveCertificateEntity> getCertificateList() {
        return certificateList;
    }

    public void setCertificateList(List<ActiveCertificateEntity> certificateList) {
        this.certificateList = certificateList;
    }


    public List<ActiveChildOrgMemberEntity> getOrgMemberList() {
        return orgMemberList;
    }

    public void setOrgMemberList(List<ActiveChildOrgMemberEntity> orgMemberList) {
        this.orgMemberList = orgMemberList;
    }

    public List<ActiveChildMemberEntity> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<ActiveChildMemberEntity> memberList) {
        this.memberList = memberList;
    }

    public List<ActiveChildEntity> getPlaceList() {
        return placeList;
    }

    public void setPlaceList(List<ActiveChildEntity> placeList) {
        this.placeList = placeList;
    }

    public List<ActiveChildInterestEntity> getInterestList() {
        return interestList;
    }

    public void setInterestList(List<ActiveChildInterestEntity> interestList) {
        this.interestList = interestList;
    }

    /**
     * Ten row-type codes, 1 to 10. The constructor accepts any int, so a value outside this set is
     * stored and returned unchanged by getItemType.
     */
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;

    public static final int TYPE_SEVEN = 7;
    public static final int TYPE_EIGHT = 8;
    public static final int TYPE_NINE = 9;
    public static final int TYPE_TEN = 10;


    /**
     * An int id for the header image, returned exactly as set. It is 0 until setIconId is called.
     */
    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public List<OrganizerEntity> getOrganizers() {
        return organizers;
    }

    public void setOrganizers(List<OrganizerEntity> organizers) {
        this.organizers = organizers;
    }

    /**
     * data type
     */
    private int itemType;

    /**
     * Static accessor for TYPE_TWO. It returns the constant 2 and reads no instance state.
     */
    public static int getTypeTwo() {
        return TYPE_TWO;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    /**
     * Static accessor for TYPE_ONE. It returns 1 for any caller.
     */
    public static int getTypeOne() {
        return TYPE_ONE;
    }

    /**
     * Stays 0 until set, as with every int field here.
     */
    public int getOrganizerIconId() {
        return organizerIconId;
    }

    public void setOrganizerIconId(int organizerIconId) {
        this.organizerIconId = organizerIconId;
    }

    public String getKindContent() {
        return kindContent;
    }

    public void setKindContent(String kindContent) {
        this.kindContent = kindContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }


    /**
     * The only place itemType is written, because the class has no setter for it. To change a
     * row's type, build a new instance.
     */
    public ActiveArrangementItemEntity(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the code passed to the constructor, for example 3 for an instance built with
     * TYPE_THREE. The adapter relies on this value to choose the view for the row.
     */
    @Override
    public int getItemType() {
        return itemType;
    }
}
