// Stand-in for the outside chat demo (Easemob): the demo's local SQLite store of contacts and invitations, one file per user.
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.Gson;

import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DemoDBManager {
    static final String CONTACT_TABLE = "uers";
    static final String GROUP_CONTACT_TABLE = "group_contacts";
    static final String INVITE_TABLE = "new_friends_msgs";
    /** 好友表：常用于查询的列另存，整个对象存为 json */
    private static final String USER_COLUMNS = "(username TEXT PRIMARY KEY, realname TEXT, nick TEXT, mobile TEXT, json TEXT)";

    private static DemoDBManager instance;
    static final Gson gson = new Gson();
    private SQLiteOpenHelper helper;
    private String dbName;

    public static synchronized DemoDBManager getInstance() {
        if (instance == null) {
            instance = new DemoDBManager();
        }
        return instance;
    }

    /** 当前用户的库，切换用户时换文件 */
    synchronized SQLiteDatabase db() {
        User user = UserManager.getInstance().getCurrentUser();
        String name = (user != null ? user.getUserId() : "megrez") + "_hx.db";
        if (!name.equals(dbName)) {
            if (helper != null) {
                helper.close();
            }
            dbName = name;
            helper = new SQLiteOpenHelper(WisdomApplication.getInstance(), name, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    db.execSQL("CREATE TABLE " + CONTACT_TABLE + USER_COLUMNS);
                    db.execSQL("CREATE TABLE " + GROUP_CONTACT_TABLE + USER_COLUMNS);
                    db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT,"
                            + " groupid TEXT, realname TEXT, reason TEXT, status INTEGER, json TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** 退出登录时关库，下次按当前用户重开 */
    public synchronized void closeDB() {
        if (helper != null) {
            helper.close();
            helper = null;
            dbName = null;
        }
    }

    void saveUser(SQLiteDatabase db, String table, User user) {
        ContentValues values = new ContentValues();
        values.put("username", user.getUsername());
        values.put("realname", user.getRealName());
        values.put("nick", user.getNick());
        values.put("mobile", user.getMobile());
        values.put("json", gson.toJson(user));
        db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private Map<String, User> queryContacts(String selection, String[] args) {
        Map<String, User> users = new LinkedHashMap<String, User>();
        Cursor cursor = db().query(CONTACT_TABLE, new String[]{"username", "json"}, selection, args, null, null, null);
        try {
            while (cursor.moveToNext()) {
                users.put(cursor.getString(0), gson.fromJson(cursor.getString(1), User.class));
            }
        } finally {
            cursor.close();
        }
        return users;
    }

    /** 全部好友，以用户名为键，不为 null */
    public Map<String, User> getContactList() {
        return queryContacts(null, null);
    }

    /** username 精确查找（不分大小写），realname/nick/mobile 包含查找 */
    public Map<String, User> getContactList(String column, String value) {
        if ("username".equals(column)) {
            return queryContacts("username = ? COLLATE NOCASE", new String[]{value});
        }
        if (!"realname".equals(column) && !"nick".equals(column) && !"mobile".equals(column)) {
            throw new IllegalArgumentException("unknown column " + column);
        }
        return queryContacts(column + " LIKE ?", new String[]{"%" + value + "%"});
    }

    /** 群成员资料，按用户名覆盖 */
    public void insertGroupContactList(List<User> users) {
        SQLiteDatabase db = db();
        db.beginTransaction();
        try {
            for (User user : users) {
                saveUser(db, GROUP_CONTACT_TABLE, user);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
