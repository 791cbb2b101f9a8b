// Stand-in for the outside chat demo (Easemob): the demo's invitation table DAO, over DemoDBManager.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.chatuidemo.domain.InviteMessage.InviteMesageStatus;

import java.util.ArrayList;
import java.util.List;

public class InviteMessgeDao {
    private static final String TABLE = DemoDBManager.INVITE_TABLE;

    public InviteMessgeDao(Context context) {
    }

    /** 返回新行的 id */
    public Integer saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put("username", message.getFrom());
        values.put("groupid", message.getGroupId());
        values.put("realname", message.getRealName());
        values.put("reason", message.getReason());
        values.put("status", message.getStatus() == null ? null : message.getStatus().ordinal());
        values.put("json", DemoDBManager.gson.toJson(message));
        return (int) DemoDBManager.getInstance().db().insert(TABLE, null, values);
    }

    /** 最新的在前，每次顺序相同 */
    public List<InviteMessage> getMessagesList() {
        List<InviteMessage> messages = new ArrayList<InviteMessage>();
        Cursor cursor = DemoDBManager.getInstance().db().query(TABLE,
                new String[]{"id", "realname", "reason", "status", "json"}, null, null, null, null, "id DESC");
        try {
            while (cursor.moveToNext()) {
                InviteMessage message = DemoDBManager.gson.fromJson(cursor.getString(4), InviteMessage.class);
                message.setId(cursor.getInt(0));
                message.setRealName(cursor.getString(1));
                message.setReason(cursor.getString(2));
                message.setStatus(cursor.isNull(3) ? null : InviteMesageStatus.values()[cursor.getInt(3)]);
                messages.add(message);
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public boolean isExistMessage(String from) {
        Cursor cursor = DemoDBManager.getInstance().db().query(TABLE, new String[]{"id"}, "username = ?",
                new String[]{from}, null, null, null);
        try {
            return cursor.moveToFirst();
        } finally {
            cursor.close();
        }
    }

    /** values 的键即列名：status（序号）、realname、reason */
    public void updateMessage(int id, ContentValues values) {
        DemoDBManager.getInstance().db().update(TABLE, values, "id = ?", new String[]{String.valueOf(id)});
    }

    public void updateMessage(String from, ContentValues values) {
        DemoDBManager.getInstance().db().update(TABLE, values, "username = ?", new String[]{from});
    }

    /** from 为 null 时删除全部 */
    public void deleteMessage(String from) {
        if (from == null) {
            DemoDBManager.getInstance().db().delete(TABLE, null, null);
        } else {
            DemoDBManager.getInstance().db().delete(TABLE, "username = ?", new String[]{from});
        }
    }
}
