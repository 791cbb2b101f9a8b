/*
 * Stores and reads rows of the m_contact_status table, which keeps a status, a same-group flag, a
 * user id and a username for each phone number. batchInsert writes a whole list inside one
 * transaction, findAll reads every row back into ContactEntity objects, and deleteAll empties the
 * table. Each method is synchronized on the DAO instance, so calls through one instance run one at
 * a time, while separate instances do not share that lock.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.ContactEntity;

/**
 * 联系人状态DAO
 */
public class ContactStatusDao extends BaseDao {
    /**
     * 表名
     */
    public static final String TABLE_NAME = "m_contact_status";
    /**
     * 手机号码
     */
    public static final String CN_PHONE_NO = "phone_no";
    /**
     * 状态 来源于此app
     */
    public static final String CN_STATUS = "status";
    /**
     * 是否和APP用户在一个组
     */
    public static final String CN_SAME_GROUP = "same_group";
    /**
     * user_id
     */
    public static final String CN_USER_ID = "user_id";
    /**
     * username
     */
    public static final String CN_USERNAME = "username";

    /**
     * Hands the context to BaseDao; dbHelper, used by every method here, is inherited rather than
     * declared in this class.
     */
    public ContactStatusDao(Context context) {
        super(context);
    }

    /**
     * 批量新增通讯录信息
     * 
     * @param contactList
     *            通讯录信息列表
     */
    public synchronized void batchInsert(List<ContactEntity> contactList) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        final String sql = "insert into " + TABLE_NAME + "(" + CN_PHONE_NO
                + "," + CN_STATUS + "," + CN_SAME_GROUP + "," + CN_USER_ID
                + ", " + CN_USERNAME + ") values(?,?,?,?,?)";
        // The statement is compiled once and rebound for each contact, so the SQL is parsed a
        // single time however long the list is.
        SQLiteStatement stat = db.compileStatement(sql);
        db.beginTransaction();
        try {
        // setTransactionSuccessful is reached only after every insert has returned, so an
        // exception from any row makes endTransaction roll back the whole batch; an empty list
        // commits an empty transaction.
        for (ContactEntity ce : contactList) {
            stat.bindString(1, ce.getPhoneNumber());
            stat.bindLong(2, ce.getStatus());
            stat.bindLong(3, ce.getSameGroup());
            // SQLiteStatement.bindString rejects null, so the two nullable text fields go through
            // bindNull instead.
            if (ce.getUserId() == null)
                stat.bindNull(4);
            else
                stat.bindString(4, ce.getUserId());
            if (ce.getUsername() == null)
                stat.bindNull(5);
            else
                stat.bindString(5, ce.getUsername());
            stat.executeInsert();
        }
        db.setTransactionSuccessful();
        } finally {
        db.endTransaction();
        // The database is closed after the transaction ends, whether it committed or rolled back.
        db.close();
        }
    }

    /**
     * 获取全部通讯录信息列表
     * 
     * @return List<ContactEntity> 获取到的通讯录信息列表
     */
    public synchronized List<ContactEntity> findAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ContactEntity> contactList = new ArrayList<ContactEntity>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select " + CN_PHONE_NO + ", "
                    + CN_STATUS + ", " + CN_SAME_GROUP + ", " + CN_USER_ID
                    + ", " + CN_USERNAME + " from " + TABLE_NAME, null);
            // Columns are looked up by name on every row, so the order of the select list does not
            // affect the mapping.
            while (cursor.moveToNext()) {
                ContactEntity innerContactEntity = new ContactEntity();
                innerContactEntity.setPhoneNumber(cursor.getString(cursor
                        .getColumnIndex(CN_PHONE_NO)));
                innerContactEntity.setStatus(cursor.getInt(cursor
                        .getColumnIndex(CN_STATUS)));
                innerContactEntity.setSameGroup(cursor.getInt(cursor
                        .getColumnIndex(CN_SAME_GROUP)));
                innerContactEntity.setUserId(cursor.getString(cursor
                        .getColumnIndex(CN_USER_ID)));
                innerContactEntity.setUsername(cursor.getString(cursor
                        .getColumnIndex(CN_USERNAME)));
                contactList.add(innerContactEntity);
            }
            cursor.close();
        }
        return contactList;
    }

    /**
     * 删除表所有数据
     */
    public synchronized void deleteAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<ContactEntity> contactList = new ArrayList<ContactEntity>();
        if (db.isOpen()) {
            // Removes every row but keeps the table; nothing happens when the database is not
            // open.
            db.execSQL("delete from " + TABLE_NAME);
        }
    }
}
