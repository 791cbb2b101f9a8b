/*
 * Holds a user's privacy settings as int codes alongside the user id. The codes say whether adding
 * the user needs verification and who may see their info, personal feed and group chats or send
 * them messages. Each setter stores its code as given without a range check, so the codes in the
 * field comments are a convention the class does not enforce.
 */
package net.ralrivel.project.wisdom.entity;

import net.ralrivel.project.corelib.entity.CommonEntity;

/**
 * 设置项实体类
 */
public class SettingEntity extends CommonEntity{

    /**
     * These userId accessors sit above the field they use; Java allows this because field order
     * does not matter to methods.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 用户id
     */
    private String userId;

    /**
     *  添加我是否需要验证  1 不需要验证 2 需要验证
     */
    private int addMeNeedVerify;

    /**
     * 看我的个人信息 1 所有人 2 同学 3 不给看
     */
    private int seeMyInfo;

    /**
     *  看我的个人接口 1 所有人 2 同学 3 不给看
     */
    private int seeMySns;

    /**
     *  看我的群聊接口 1 所有人 2 同学 3 不给看
     */
    private int seeMyChatGroup;

    /**
     * 看谁能给我发消息  1 所有人 2 同学 3 不给看
     */
    private int seeMySnsMsg;

    public int getAddMeNeedVerify() {
        return addMeNeedVerify;
    }

    /**
     * The field comment names only 1 and 2, but any other int is stored too.
     */
    public void setAddMeNeedVerify(int addMeNeedVerify) {
        this.addMeNeedVerify = addMeNeedVerify;
    }

    public int getSeeMyInfo() {
        return seeMyInfo;
    }

    /**
     * All four visibility setters share the 1, 2, 3 scheme, and none of them checks it.
     */
    public void setSeeMyInfo(int seeMyInfo) {
        this.seeMyInfo = seeMyInfo;
    }

    public int getSeeMySns() {
        return seeMySns;
    }

    public void setSeeMySns(int seeMySns) {
        this.seeMySns = seeMySns;
    }

    public int getSeeMyChatGroup() {
        return seeMyChatGroup;
    }

    public void setSeeMyChatGroup(int seeMyChatGroup) {
        this.seeMyChatGroup = seeMyChatGroup;
    }

    public int getSeeMySnsMsg() {
        return seeMySnsMsg;
    }

    public void setSeeMySnsMsg(int seeMySnsMsg) {
        this.seeMySnsMsg = seeMySnsMsg;
    }
}
