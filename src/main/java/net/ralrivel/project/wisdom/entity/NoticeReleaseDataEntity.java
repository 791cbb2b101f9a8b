/*
 * Holds everything for composing one notice in a single serializable object: identifiers, title,
 * author and location, text or voice content, receivers, attachments and a receiver-choice result.
 * Local recording flags and upload counters follow. Every member reads or writes one field with no
 * checks. Keeping related fields consistent, such as attachCount and attachList, is left to
 * callers.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
 * adding, removing or retyping a field changes it. Serializing an instance also walks receivers,
 * attachList and receiverResult, so their types must be Serializable too.
 */
public class NoticeReleaseDataEntity implements Serializable {
    private String id;
    /**
     * Kept apart from id, so an instance can carry two notice ids at once.
     */
    private String oldNoticeId;
    private String title;
    private String author;
    private String location;
    /**
     * An int rather than a boolean, and this class puts no limit on which values it holds.
     */
    private int needSign;
    private int attachCount;
    /**
     * A long, unlike the int counts, so a total above 2147483647 still fits.
     */
    private long attachSize;
    /**
     * No range check, and nothing here ties its value to noticeContentTxt or the voice fields.
     */
    private int contentType;
    private String noticeContentTxt;
    private String voiceUrl;
    /**
     * Held separately from voiceUrl, so both can be set at once; neither setter clears the other.
     */
    private String voiceLocalUrl;
    private int voiceLength;
    private List<NoticeChooseReceiverEntity> receivers;
    /**
     * A plain String kept apart from receivers. Setting the list does not rebuild it, so the two
     * can differ unless both are set.
     */
    private String receiveUserNames;
    private List<NoticeAttachEntity> attachList;
    private ChooseReceiverResultEntity receiverResult;

    private boolean isLocalVoiceNotice;//是否为本地录音状态
    private boolean isLocalVoiceFinish;//是否为本地录音完成状态
    /**
     * 以下字段是与网络有关的上传
     */
    private int uploadAttachTotalCount=0;
    /**
     * Both counters start at 0 and change only through their setters. This class never compares
     * them with attachCount or with the size of attachList.
     */
    private int localAttachTotalCount=0;
    private boolean isSaveLocalData;
    private boolean isNeedWait;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOldNoticeId() {
        return oldNoticeId;
    }

    public void setOldNoticeId(String oldNoticeId) {
        this.oldNoticeId = oldNoticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public long getAttachSize() {
        return attachSize;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public String getNoticeContentTxt() {
        return noticeContentTxt;
    }

    public void setNoticeContentTxt(String noticeContentTxt) {
        this.noticeContentTxt = noticeContentTxt;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getVoiceLocalUrl() {
        return voiceLocalUrl;
    }

    public void setVoiceLocalUrl(String voiceLocalUrl) {
        this.voiceLocalUrl = voiceLocalUrl;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public List<NoticeChooseReceiverEntity> getReceivers() {
        return receivers;
    }

    public void setReceivers(List<NoticeChooseReceiverEntity> receivers) {
        this.receivers = receivers;
    }

    public String getReceiveUserNames() {
        return receiveUserNames;
    }

    public void setReceiveUserNames(String receiveUserNames) {
        this.receiveUserNames = receiveUserNames;
    }

    public List<NoticeAttachEntity> getAttachList() {
        return attachList;
    }

    public void setAttachList(List<NoticeAttachEntity> attachList) {
        this.attachList = attachList;
    }

    public boolean isLocalVoiceNotice() {
        return isLocalVoiceNotice;
    }

    public void setIsLocalVoiceNotice(boolean isLocalVoiceNotice) {
        this.isLocalVoiceNotice = isLocalVoiceNotice;
    }

    public boolean isLocalVoiceFinish() {
        return isLocalVoiceFinish;
    }

    public void setIsLocalVoiceFinish(boolean isLocalVoiceFinish) {
        this.isLocalVoiceFinish = isLocalVoiceFinish;
    }

    public int getUploadAttachTotalCount() {
        return uploadAttachTotalCount;
    }

    public void setUploadAttachTotalCount(int uploadAttachTotalCount) {
        this.uploadAttachTotalCount = uploadAttachTotalCount;
    }

    public int getLocalAttachTotalCount() {
        return localAttachTotalCount;
    }

    public void setLocalAttachTotalCount(int localAttachTotalCount) {
        this.localAttachTotalCount = localAttachTotalCount;
    }

    public boolean isSaveLocalData() {
        return isSaveLocalData;
    }

    public void setIsSaveLocalData(boolean isSaveLocalData) {
        this.isSaveLocalData = isSaveLocalData;
    }

    public boolean isNeedWait() {
        return isNeedWait;
    }

    public void setIsNeedWait(boolean isNeedWait) {
        this.isNeedWait = isNeedWait;
    }

    public ChooseReceiverResultEntity getReceiverResult() {
        return receiverResult;
    }

    public void setReceiverResult(ChooseReceiverResultEntity receiverResult) {
        this.receiverResult = receiverResult;
    }
}
