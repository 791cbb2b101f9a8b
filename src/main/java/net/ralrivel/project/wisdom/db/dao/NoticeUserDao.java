/*
 * Stores and reads the receivers attached to a notice in the notice_user table, using the database
 * helper inherited from BaseDao. save and saveList turn each receiver entity into one row tied to
 * its notice. findListByNoticeId rebuilds entities from the rows of one notice, and
 * deleteReceiversByNoticeId clears those rows. Every method is synchronized on the DAO instance,
 * so calls through one instance run one at a time, and each method quietly does nothing when the
 * database is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

/**
 * 消息接受者数据操作类
 */
public class NoticeUserDao extends BaseDao {

    public static final String TABLE_NAME = "notice_user";
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_NOTICE_ID ="notice_id";// 消息id
    public static final String COLUMN_NAME_TARGET_ID ="target_id";// 目标对象id
    public static final String COLUMN_NAME_ORG_CODE ="org_code";//接受者编号
    public static final String COLUMN_NAME_NAME ="name";// 目标对象名称
    public static final String COLUMN_NAME_RECEIVE_TYPE ="receive_type";// 接受者类型
    public static final String COLUMN_NAME_CREATE_USER ="create_user";// 创建人
    public static final String COLUMN_NAME_PARENT_ORG_CODE ="parent_org_code";//接受者父级编号
    public static final String COLUMN_NAME_USER_COUNT ="user_count";// 多人数量

    public NoticeUserDao(Context context) {
        super(context);
    }

    /***
     *保存消息接受者实体
     *
     */
    public synchronized void save(NoticeChooseReceiverEntity receiverEntity) throws Exception{
        // The values are built before the open check, so a closed database only skips the write;
        // no exception is raised and the caller cannot tell that the row was not stored.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_NOTICE_ID,receiverEntity.getNoticeId());
        // The entity's own id is stored as target_id, the object that receives the notice, not in
        // the id column.
        values.put(COLUMN_NAME_TARGET_ID,receiverEntity.getId());
        values.put(COLUMN_NAME_ORG_CODE,receiverEntity.getOrgCode());
        values.put(COLUMN_NAME_NAME,receiverEntity.getName());
        values.put(COLUMN_NAME_RECEIVE_TYPE,receiverEntity.getReceiveType());
        values.put(COLUMN_NAME_CREATE_USER,receiverEntity.getCreateUser());
        values.put(COLUMN_NAME_PARENT_ORG_CODE,receiverEntity.getParentOrgCode());
        values.put(COLUMN_NAME_USER_COUNT,receiverEntity.getUserCount());

        // With replace, SQLite deletes any row that clashes on a unique or primary key and then
        // inserts the new one; with no clash it simply inserts.
        if(db.isOpen()) {
            // replace: 如果主表id存在，则更新；如果不存在，则新增
            db.replace(TABLE_NAME, null ,values);
        }
    }

    /***
     *保存消息接受者实体列表
     *
     */
    public synchronized void saveList(List<NoticeChooseReceiverEntity> userList) throws Exception{
        // The database is opened once for the whole list, but each entity gets its own replace
        // with no surrounding transaction, so a failure partway leaves the earlier rows written.
        // An empty list writes nothing, and a null list throws as soon as the loop starts.
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        if(db.isOpen()) {
            for(NoticeChooseReceiverEntity receiverEntity : userList){
                // A fresh ContentValues for each entity keeps one receiver's fields from leaking
                // into the next row.
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_NOTICE_ID,receiverEntity.getNoticeId());
                values.put(COLUMN_NAME_TARGET_ID,receiverEntity.getId());
                values.put(COLUMN_NAME_ORG_CODE,receiverEntity.getOrgCode());
                values.put(COLUMN_NAME_NAME,receiverEntity.getName());
                values.put(COLUMN_NAME_RECEIVE_TYPE,receiverEntity.getReceiveType());
                values.put(COLUMN_NAME_CREATE_USER,receiverEntity.getCreateUser());
                values.put(COLUMN_NAME_PARENT_ORG_CODE,receiverEntity.getParentOrgCode());
                values.put(COLUMN_NAME_USER_COUNT,receiverEntity.getUserCount());

                // replace: 如果主表id存在，则更新；如果不存在，则新增
                db.replace(TABLE_NAME, null ,values);
            }
        }
    }

    /***
     * 通过消息id获取消息接收者列表
     *
     * @param noticeId
     * @return
     */
    public synchronized ArrayList<NoticeChooseReceiverEntity> findListByNoticeId(String noticeId) throws Exception {
        // Returns an empty list, never null, when the database is not open or no row has this
        // notice id.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ArrayList<NoticeChooseReceiverEntity> resultList = new ArrayList<NoticeChooseReceiverEntity>();
        if(db.isOpen()) {
            // 执行sql语句
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                    + " where "+COLUMN_NAME_NOTICE_ID + " = ? ",
                    new String[] {noticeId});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // Each matching row becomes one entity: target_id is read back into the entity's
                // id, mirroring how save stored it, and receive_type and user_count are read as
                // ints.
                NoticeChooseReceiverEntity notice = new NoticeChooseReceiverEntity();
                notice.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                notice.setNoticeId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NOTICE_ID)));
                notice.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                notice.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                notice.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                notice.setParentOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ORG_CODE)));
                notice.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                resultList.add(notice);
            }
            cursor.close();
        }
        return resultList;
    }

    /***
     * 删除当前消息的接受者
     *
     * @param noticeId
     */
    public synchronized void deleteReceiversByNoticeId(String noticeId) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // Removes every receiver row of the notice in one statement; a notice with no
            // receivers deletes nothing and raises no error.
            db.delete(TABLE_NAME, COLUMN_NAME_NOTICE_ID + " = ?", new String[]{noticeId});
        }
    }
}
