/*
 * Keeps notice receiver candidates in the SQLite table notice_receive_user as a tree: each row
 * points to its parent through parent_id, and is_parent marks rows that have children. save writes
 * one NoticeChooseReceiverEntity with replace, and findByParentId loads one level of the tree.
 * updateChecked and updateChildCheckedByParentId set is_checked, and findNoticeReceiver returns
 * the checked rows of the org-user receive type. A private recursive walk collects the target_id
 * of every descendant into the childIds field.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;

public class NoticeReceiveUserDao extends BaseDao {
    public static final String TABLE_NAME = "notice_receive_user";

    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_TARGET_ID = "target_id";
    public static final String COLUMN_NAME_PARENT_ID = "parent_id";
    public static final String COLUMN_NAME_ORG_CODE = "org_code";
    public static final String COLUMN_NAME_NAME = "name";
    public static final String COLUMN_NAME_RECEIVE_TYPE = "receive_type";
    public static final String COLUMN_NAME_IS_PARENT = "is_parent";
    public static final String COLUMN_NAME_IS_CHECKED = "is_checked";
    public static final String COLUMN_NAME_USER_COUNT = "user_count";
    public static final String COLUMN_NAME_IMG_URL = "img_url";

    public NoticeReceiveUserDao(Context context) {
        super(context);
    }

    /**
     * 保存通知接收者
     * @param receiver
     */
    public synchronized void save(NoticeChooseReceiverEntity receiver) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NoticeReceiveUserDao.COLUMN_NAME_ID, receiver.getId());
        cv.put(NoticeReceiveUserDao.COLUMN_NAME_TARGET_ID, receiver.getTargetId());
        cv.put(NoticeReceiveUserDao.COLUMN_NAME_PARENT_ID, receiver.getParentId());
        cv.put(NoticeReceiveUserDao.COLUMN_NAME_NAME, receiver.getName());
        cv.put(NoticeReceiveUserDao.COLUMN_NAME_RECEIVE_TYPE, receiver.getReceiveType());
        // isParent, isChecked and userCount are put only when above zero, and imgUrl and orgCode
        // only when non-empty. A column left out takes its column default, so if replace removes a
        // clashing row, a zero or empty value here does not keep the old stored value.
        if (receiver.getIsParent() > 0) {
            cv.put(NoticeReceiveUserDao.COLUMN_NAME_IS_PARENT, receiver.getIsParent());
        }
        if (receiver.getIsChecked() > 0) {
            cv.put(NoticeReceiveUserDao.COLUMN_NAME_IS_CHECKED, receiver.getIsChecked());
        }
        if (receiver.getUserCount() > 0) {
            cv.put(NoticeReceiveUserDao.COLUMN_NAME_USER_COUNT, receiver.getUserCount());
        }
        if (StringUtil.isNotEmpty(receiver.getImgUrl())) {
            cv.put(NoticeReceiveUserDao.COLUMN_NAME_IMG_URL, receiver.getImgUrl());
        }
        if(StringUtil.isNotEmpty(receiver.getOrgCode())){
            cv.put(NoticeReceiveUserDao.COLUMN_NAME_ORG_CODE, receiver.getOrgCode());
        }
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, cv);
        }
    }

    /***
     * 根据组织机构ID获取组织机构树的直属子集
     * @param parentId
     * @return
     */
    public synchronized List<NoticeChooseReceiverEntity> findByParentId(String parentId) {
        // Returns direct children only, not deeper levels. The list is empty when parentId has no
        // children or the database is not open.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeChooseReceiverEntity> receiverList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_PARENT_ID + " = " + "? ", new String[]{parentId});
            while (cursor.moveToNext()) {
                NoticeChooseReceiverEntity receiverObj = new NoticeChooseReceiverEntity();
                receiverObj.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                receiverObj.setTargetId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                receiverObj.setParentId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ID)));
                receiverObj.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                receiverObj.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                receiverObj.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                receiverObj.setIsParent(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT)));
                receiverObj.setIsChecked(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_CHECKED)));
                receiverObj.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                receiverObj.setImgUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMG_URL)));
                receiverList.add(receiverObj);
            }
            cursor.close();
        }
        return receiverList;
    }

    /**
     * Returns rows marked as checked whose receive type is OrgUser, from any level of the tree
     * regardless of parent. Both enum values are bound as text.
     */
    public synchronized List<NoticeChooseReceiverEntity> findNoticeReceiver(){
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<NoticeChooseReceiverEntity> receiverList = new ArrayList<>();
        if (db.isOpen()) {
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                            + " where " + COLUMN_NAME_RECEIVE_TYPE + " = ? "
                            + " and " + COLUMN_NAME_IS_CHECKED + " = ? "
                    , new String[]{NoticeReceiveTypeEnum.OrgUser.getValue()+"", BooleanEnum.True.getValue()+""});
            while (cursor.moveToNext()) {
                NoticeChooseReceiverEntity receiverObj = new NoticeChooseReceiverEntity();
                receiverObj.setId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ID)));
                receiverObj.setTargetId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID)));
                receiverObj.setParentId(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_PARENT_ID)));
                receiverObj.setOrgCode(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_ORG_CODE)));
                receiverObj.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
                receiverObj.setReceiveType(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_RECEIVE_TYPE)));
                receiverObj.setIsParent(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT)));
                receiverObj.setIsChecked(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_CHECKED)));
                receiverObj.setUserCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_USER_COUNT)));
                receiverObj.setImgUrl(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_IMG_URL)));
                receiverList.add(receiverObj);
            }
            cursor.close();
        }
        return receiverList;
    }

    /***
     * 根据是否选择通知接受者
     * @param targetId
     * @param isChecked
     */
    public synchronized int updateChecked(String targetId, int isChecked) {
        // Sets is_checked on every row whose target_id matches and returns how many rows changed;
        // the result is 0 when none matched or the database is not open.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_IS_CHECKED, isChecked);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        if (db.isOpen()) {
            ret = db.update(TABLE_NAME, cv, COLUMN_NAME_TARGET_ID + " = ?", new String[]{targetId});
        }
        return ret;
    }

    /***
     * 根据父节点ID更新所有子节点是否选择为接收者
     * @param parentId
     * @param isChecked
     */
    public synchronized int updateChildCheckedByParentId(String parentId, int isChecked){
        // Reaches only rows whose parent_id equals parentId: grandchildren keep their is_checked
        // value, and the parent row itself is not touched. Returns the count of rows changed.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_NAME_IS_CHECKED, isChecked);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int ret = 0;
        if (db.isOpen()) {
            ret = db.update(TABLE_NAME, cv, COLUMN_NAME_PARENT_ID + " = ?", new String[]{parentId});
        }
        return ret;
    }

    /**
     * Shared result list for findChildByParentId and its recursive calls. It is created once per
     * DAO instance and that method never clears it, so ids from earlier calls stay in it.
     */
    List<String> childIds = new ArrayList<>();

    // 递归收集该节点下所有子孙节点的 target_id
    private List<String> findChildByParentId(String parentId){
        // Walks depth-first, adding each child's target_id before its own descendants. If A has
        // children B and C and B has child D, a call for A yields B, D, C. A row is descended into
        // when is_parent differs from BooleanEnum.False, and its target_id becomes the next
        // parent_id, so a child's parent_id must hold its parent's target_id.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Selects only target_id and is_parent, the two values the walk uses. The outer cursor
            // stays open while each nested call opens its own.
            Cursor cursor = db.rawQuery("select target_id,is_parent from " + TABLE_NAME + " where " + COLUMN_NAME_PARENT_ID + " = " + "? ", new String[]{parentId});
            while (cursor.moveToNext()) {
                String targetId = cursor.getString(cursor.getColumnIndex(COLUMN_NAME_TARGET_ID));
                int isParent = cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_IS_PARENT));
                childIds.add(targetId);
                if(isParent != BooleanEnum.False.getValue()){
                    findChildByParentId(targetId);
                }
            }
        }
        return childIds;
    }
}
