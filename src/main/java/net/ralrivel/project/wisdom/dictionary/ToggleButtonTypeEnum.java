/*
 * Maps message-setting toggles numbered 1 to 10 to enum constants that carry a label and an extra
 * key string. parse turns a code into its toggle, and getExt gives that toggle's key.
 * getEnumValues lists all ten in declaration order, which is the same as code order.
 */
package net.ralrivel.project.wisdom.dictionary;

import java.util.Arrays;
import java.util.List;

public enum ToggleButtonTypeEnum implements IDictionary {

	// 接收新消息提醒
	ReceiveAlert(1, "接收新消息提醒" ,"receiveAlert"),
	// 显示新消息摘要
	ShowNewMessage(2, "显示新消息摘要","showNewMessage"),
	// 通知消息
	NoticeMessage(3, "通知消息", "noticeMessage"),
	// 私聊消息
	PrivacyMessage(4, "私聊消息", "privacyMessage"),
	// 群聊消息
	PartyMessage(5, "群聊消息", "partyMessage"),
	// 学习组消息
	StudyMessage(6, "学习组消息", "studyMessage"),
	// 圈子消息
	CircleMessage(7, "圈子消息", "circleMessage"),
	// 活动消息
	ActivityMessage(8, "活动消息", "activityMessage"),
	// 系统消息
	SystemMessage(9, "系统消息", "systemMessage"),
	// 好友验证
	FriendsValidation(10, "好友验证", "friendsValidation");

    private int value;
    private String label;
    /**
     * Camel-case key for each toggle, equal to the constant name with a lowercase first letter;
     * for example, ReceiveAlert has receiveAlert. It is read only through getExt.
     */
    private String ext;

    private ToggleButtonTypeEnum(int value, String label, String ext) {
        this.value = value;
        this.label = label;
        this.ext = ext;
    }

    @Override
    public int getValue() {
        return value;
    }

    @Override
    public String getLabel() {
        return label;
    }

    public String getExt() {
        return ext;
    }

    /**
     * Each code from 1 to 10 maps to one constant; 0, 11 or any other number returns null.
     */
    public static ToggleButtonTypeEnum parse(int value) {
    	ToggleButtonTypeEnum result = null;

        switch (value) {
            case 1:
                result = ReceiveAlert;
                break;
            case 2:
                result = ShowNewMessage;
                break;
            case 3:
            	result = NoticeMessage;
                break;
            case 4:
                result = PrivacyMessage;
                break;
            case 5:
            	result = PartyMessage;
                break;
            case 6:
            	result = StudyMessage;
                break;
            case 7:
            	result = CircleMessage;
                break;
            case 8:
            	result = ActivityMessage;
                break;
            case 9:
            	result = SystemMessage;
                break;
            case 10:
            	result = FriendsValidation;
                break;
        }

        return result;
    }

    /**
     * Fixed-size list over a fresh values() array; adding or removing elements throws
     * UnsupportedOperationException.
     */
    public static List<ToggleButtonTypeEnum> getEnumValues(){
        return Arrays.asList(ToggleButtonTypeEnum.values());
    }
}
