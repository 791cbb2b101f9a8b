/*
 * Full notice record: identity, type, title, text or voice content, author and sender images,
 * timing and order, attachment totals, and sign, read and release state with their counts. The
 * fields are plain storage with no validation or cross-checks. realName and attachSize can be set
 * but not read back through this class, and senderThumb can be read but not set.
 */
package net.ralrivel.project.wisdom.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 通知
 */
public class NoticeEntity implements Serializable {
    /**
     * There is no equals or hashCode override, so two NoticeEntity objects with the same id are
     * still distinct in lists and sets unless they are the same instance.
     */
    private String id;
    private String resId;
    private int type;
    private String title;
    private String content;
    private int contentType;
    private int needSign;
    private String author;
    private String avatar;
    private String realName;
    private String senderThumb;
    private String createUser;
    /**
     * getCreateTime returns the stored Date itself rather than a copy, so callers that mutate it
     * change this notice.
     */
    private Date createTime;
    /**
     * sequence is a plain int that defaults to 0; nothing in this class orders notices by it.
     */
    private int sequence;
    private int attachCount;
    /**
     * Held as a long, unlike the int attachCount, so totals above Integer.MAX_VALUE (2147483647)
     * still fit.
     */
    private long attachSize;
    private int voiceLength;
    private String url;
    /**
     * signFlag, readFlag, isLocalVoice and releaseState are int flags that default to 0, and their
     * setters accept any int.
     */
    private int signFlag;
    private int readFlag;
    private int isLocalVoice;
    private int releaseState;
    /**
     * The three counters are independent: calling setReadNum(5) while sendNum is 3 stores 5 as
     * given, because no method compares them.
     */
    private int sendNum;
    private int readNum;
    private int signNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getResId() {
        return resId;
    }

    public void setResId(String resId) {
        this.resId = resId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public int getNeedSign() {
        return needSign;
    }

    public void setNeedSign(int needSign) {
        this.needSign = needSign;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getSenderThumb() {
        return senderThumb;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    public int getAttachCount() {
        return attachCount;
    }

    public void setAttachCount(int attachCount) {
        this.attachCount = attachCount;
    }

    public void setAttachSize(long attachSize) {
        this.attachSize = attachSize;
    }

    public int getVoiceLength() {
        return voiceLength;
    }

    public void setVoiceLength(int voiceLength) {
        this.voiceLength = voiceLength;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public int getIsLocalVoice() {
        return isLocalVoice;
    }

    public void setIsLocalVoice(int isLocalVoice) {
        this.isLocalVoice = isLocalVoice;
    }

    public int getReleaseState() {
        return releaseState;
    }

    public void setReleaseState(int releaseState) {
        this.releaseState = releaseState;
    }

    public int getSendNum() {
        return sendNum;
    }

    public void setSendNum(int sendNum) {
        this.sendNum = sendNum;
    }

    public int getReadNum() {
        return readNum;
    }

    public void setReadNum(int readNum) {
        this.readNum = readNum;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }
}
