/*
 * Pairs an icon id with a text message for a reward, through plain getters and setters and nothing
 * else.
 */
package net.ralrivel.project.wisdom.entity;

/**
 * 奖励实体
 */
public class RewardEntity {

    /**
     * 图标的id
     */
    private int iconId;

    /**
     * 优秀内容
     */
    private String msg;


    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
