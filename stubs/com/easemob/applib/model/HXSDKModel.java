// Stand-in for the outside chat demo (Easemob app-lib): the notification settings model.
package com.easemob.applib.model;

import net.ralrivel.project.wisdom.dictionary.ToggleButtonTypeEnum;
import net.ralrivel.project.wisdom.global.AppContext;

public class HXSDKModel {
    /** 新消息提醒：读应用设置里的"接收新消息提醒" */
    public boolean getSettingMsgNotification() {
        return AppContext.getInstance().getSettingState(ToggleButtonTypeEnum.ReceiveAlert.getValue());
    }

    public boolean getSettingMsgVibrate() {
        return true;
    }

    public boolean getSettingMsgSound() {
        return true;
    }
}
