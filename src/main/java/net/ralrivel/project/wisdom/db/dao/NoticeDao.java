/*
 * Stores and reads notice rows in the SQLite table notice, mapping NoticeEntity fields to the
 * columns named by the constants below. save writes a whole entity with replace; update and
 * updateReleaseState change only the columns a caller puts into ContentValues; delete and isExist
 * work by id; the query methods rebuild entities from cursors. The list queries share one filter:
 * type equal to the unreleased notice type, release state other than released-success, and
 * create_user equal to the current user's id from UserManager, ordered by sequence from highest to
 * lowest. All public methods are synchronized on the DAO instance, so calls through one instance
 * run one at a time.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * Every method fetches a fresh database handle from the dbHelper inherited from BaseDao instead of
 * holding one between calls.
 */
public class NoticeDao extends BaseDao {
    public static final String TABLE_NAME = "notice";

    /**
     * These names are public so that callers of update and updateReleaseState can key their
     * ContentValues with the same names the queries read.
     */
    public static final String COLUMN_NAME_ID = "id";
    public static final String COLUMN_NAME_RES_ID = "res_id";
    public static final String COLUMN_NAME_TYPE = "type";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_CONTENT = "content";
    public static final String COLUMN_NAME_CONTENT_TYPE = "content_type";
    public static final String COLUMN_NAME_NEED_SIGN = "need_sign";
    public static final String COLUMN_NAME_AVT = "avt";
    public static final String COLUMN_NAME_REAL_NAME = "real_name";
    public static final String COLUMN_NAME_CREATE_USER = "create_user";
    public static final String COLUMN_NAME_CREATE_TIME = "create_time";
    /**
     * Every query here orders by this column, and the paging overloads compare against it, but
     * save puts no value into it.
     */
    public static final String COLUMN_NAME_SEQUENCE = "sequence";
    public static final String COLUMN_NAME_ATTACH_COUNT = "attach_count";
    public static final String COLUMN_NAME_ATTACH_SIZE = "attach_size";
    public static final String COLUMN_NAME_LOCATION = "location";
    public static final String COLUMN_NAME_VOICE_LENGTH = "voice_length";
    public static final String COLUMN_NAME_VOICE_URL = "voice_url";
    public static final String COLUMN_NAME_SIGN_FLAG = "sign_flag";
    public static final String COLUMN_NAME_READ_FLAG = "read_flag";
    /**
     * Holds the entity's isLocalVoice value; save writes it and only findUnReleasedNotice reads it
     * back.
     */
    public static final String COLUMN_NAME_IS_LOCAL = "is_local";
    /**
     * The list queries compare this against ReleaseStateEnum.ReleasedSuccess, and
     * updateReleaseState uses it as its only match key.
     */
    public static final String COLUMN_NAME_RELEASE_STATE = "release_state";

    public NoticeDao(Context context) {
        super(context);
    }

    /***
     * 保存通知
     *
     * @param notice
     * @throws Exception
     */
    public synchronized void save(NoticeEntity notice) throws Exception {
        // Builds the full row from the entity on each call. If the new row clashes with an
        // existing row on a unique key, replace deletes that row and inserts this one. Columns not
        // put here, sequence among them, therefore take their column defaults instead of keeping
        // their old values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(NoticeDao.COLUMN_NAME_ID, notice.getId());
        cv.put(NoticeDao.COLUMN_NAME_RES_ID, notice.getResId());
        cv.put(NoticeDao.COLUMN_NAME_TYPE, notice.getType());
        cv.put(NoticeDao.COLUMN_NAME_TITLE, notice.getTitle());
        cv.put(NoticeDao.COLUMN_NAME_NEED_SIGN, notice.getNeedSign());
        cv.put(NoticeDao.COLUMN_NAME_CONTENT_TYPE, notice.getContentType());
        cv.put(NoticeDao.COLUMN_NAME_CONTENT, notice.getContent());
        cv.put(NoticeDao.COLUMN_NAME_IS_LOCAL, notice.getIsLocalVoice());
        cv.put(NoticeDao.COLUMN_NAME_VOICE_LENGTH, notice.getVoiceLength());
        cv.put(NoticeDao.COLUMN_NAME_VOICE_URL, notice.getUrl());
        cv.put(NoticeDao.COLUMN_NAME_RELEASE_STATE, notice.getReleaseState());
        cv.put(NoticeDao.COLUMN_NAME_CREATE_USER, notice.getCreateUser());
        // createTime is stored as text in YMDHMS_24HOUR_DATE_FORMAT, and every query parses it
        // back with the same constant, so both sides must keep one format.
        cv.put(NoticeDao.COLUMN_NAME_CREATE_TIME, DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, notice.getCreateTime()));
        // When the database is not open, the method returns without writing anything.
        if (db.isOpen()) {
            db.replace(TABLE_NAME, null, cv);
        }
    }

    /***
     * 查询未发布的通知，通过通知ID
     *
     * @param noticeId
     * @return
     * @throws Exception
     */
    public synchronized NoticeEntity findUnReleasedNotice(String noticeId) throws Exception {
        NoticeEntity noticeObj = null;
        // Matches on id only. Returns null when no row has that id or the database is not open; if
        // several rows shared the id, the loop would keep the last one read.
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = " + "? ", new String[]{noticeId});
            while (cursor.moveToNext()) {
                // Unlike the list queries, this fills the type, content, sign and voice fields as
                // well, which covers most of what save writes, plus sequence.
                noticeObj = new NoticeEntity();
                noticeObj.setId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_ID)));
                noticeObj.setResId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RES_ID)));
                noticeObj.setType(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TYPE)));
                noticeObj.setTitle(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TITLE)));
                noticeObj.setNeedSign(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_NEED_SIGN)));
                noticeObj.setContentType(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CONTENT_TYPE)));
                noticeObj.setContent(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CONTENT)));
                noticeObj.setIsLocalVoice(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_IS_LOCAL)));
                noticeObj.setVoiceLength(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_VOICE_LENGTH)));
                noticeObj.setUrl(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_VOICE_URL)));
                noticeObj.setSequence(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_SEQUENCE)));
                noticeObj.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeObj.setReleaseState(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RELEASE_STATE)));
            }
            cursor.close();
        }
        return noticeObj;
    }

    /***
     * 查询未发布的通知，通过创建人为当前用户，类型为“未发布的”，发布状态不为“发布成功”
     *
     * @return
     * @throws Exception
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeList() throws Exception {
        // Returns an empty list, never null, when nothing matches or the database is not open.
        List<NoticeEntity> noticeList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            // Arguments are bound in placeholder order: the unreleased type value, the
            // released-success state value, then the current user's id. The enum values are turned
            // into text because rawQuery takes only String arguments.
            cursor = db.rawQuery(
                    "select * from " + TABLE_NAME + " where " + COLUMN_NAME_TYPE + " = ? and release_state != ? and "
                            + COLUMN_NAME_CREATE_USER + " = ? "
                            + " order by " + COLUMN_NAME_SEQUENCE + " desc ",
                    new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                            ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                            UserManager.getInstance().getCurrentUser().getUserId()});
            while (cursor.moveToNext()) {
                // List rows carry only id, resId, title, sequence, createTime and releaseState;
                // every other field keeps whatever value a new NoticeEntity starts with.
                NoticeEntity noticeObj = new NoticeEntity();
                noticeObj.setId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_ID)));
                noticeObj.setResId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RES_ID)));
                noticeObj.setTitle(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TITLE)));
                noticeObj.setSequence(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_SEQUENCE)));
                noticeObj.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeObj.setReleaseState(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RELEASE_STATE)));
                noticeList.add(noticeObj);
            }
            cursor.close();
        }
        return noticeList;
    }

    /***
     * 查询未发布的通知，通过创建人为当前用户，类型为“未发布的”，发布状态不为“发布成功”，通过关键字进行查询，按排序倒序
     *
     * @param keyWord
     * @return
     * @throws Exception
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(String keyWord) throws Exception {
        // Uses the same filter and order as findUnReleasedNoticeList, plus an optional keyword
        // test on title or content.
        List<NoticeEntity> noticeList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // When StringUtil.isNotEmpty(keyWord) is false, the keyword clause is left out here
            // and its two values are left out of the argument array below, so the count of ? marks
            // always matches the count of arguments.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_TYPE + " = ? and release_state != ? and "
            + COLUMN_NAME_CREATE_USER + " = ? "
            + (StringUtil.isNotEmpty(keyWord) ? " and (" + COLUMN_NAME_TITLE + " like ? or " + COLUMN_NAME_CONTENT + " like ? ) " : "")
            + " order by " + COLUMN_NAME_SEQUENCE + " desc ";
            // With the keyword "exam", both extra arguments become "%exam%", so LIKE finds it
            // anywhere in title or content; SQLite's LIKE ignores case for ASCII letters by
            // default.
            String[] param = !StringUtil.isNotEmpty(keyWord) ?
                    new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                    ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                    UserManager.getInstance().getCurrentUser().getUserId()} :
                    new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                            ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                            UserManager.getInstance().getCurrentUser().getUserId(),
                            "%" + keyWord + "%", "%" + keyWord + "%"};
            Cursor cursor = null;
            cursor = db.rawQuery(sql, param);
            while (cursor.moveToNext()) {
                NoticeEntity noticeObj = new NoticeEntity();
                noticeObj.setId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_ID)));
                noticeObj.setResId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RES_ID)));
                noticeObj.setTitle(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TITLE)));
                noticeObj.setSequence(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_SEQUENCE)));
                noticeObj.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeObj.setReleaseState(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RELEASE_STATE)));
                noticeList.add(noticeObj);
            }
            cursor.close();
        }
        return noticeList;
    }

    /***
     * 查询未发布的通知，通过创建人为当前用户，类型为“未发布的”，发布状态不为“发布成功”，通过排序 & 关键字 & 拉取状态（上拉还是下拉）进行查询（上拉下拉）
     * @param LastSequence
     * @param pullState
     * @param keyWord
     * @return
     * @throws Exception
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(int LastSequence, int pullState, String keyWord) throws Exception {
        // Pages through the same filtered set by sequence: pullState 1 asks for rows above
        // LastSequence and any other value asks for rows below it, still ordered from highest to
        // lowest. With sequences 10, 19, 21 and 30 stored and LastSequence 20, pullState 1 returns
        // 30 then 21, and pullState 0 returns 19 then 10.
        List<NoticeEntity> noticeList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // The sequence test comes before the keyword clause, which makes LastSequence the
            // fourth argument and the two keyword patterns the fifth and sixth, as in the arrays
            // below.
            String sql = "select * from " + TABLE_NAME + " where " + COLUMN_NAME_TYPE + " = ? and release_state != ? and "
                    + COLUMN_NAME_CREATE_USER + " = ? and " + COLUMN_NAME_SEQUENCE
                    + (pullState == 1 ? " > ? " : " < ? ")
                    + (StringUtil.isNotEmpty(keyWord) ? " and ( " + COLUMN_NAME_TITLE + " like ? or " + COLUMN_NAME_CONTENT + " like ? ) " : "")
                    + " order by " + COLUMN_NAME_SEQUENCE + " desc ";
            String[] param = !StringUtil.isNotEmpty(keyWord) ?
                    new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                    ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                    UserManager.getInstance().getCurrentUser().getUserId(),
                    LastSequence + ""} :
                    new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                    ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                    UserManager.getInstance().getCurrentUser().getUserId(),
                    LastSequence + "", "%" + keyWord + "%", "%" + keyWord + "%"};
            Cursor cursor = null;
            cursor = db.rawQuery(sql, param);
            while (cursor.moveToNext()) {
                NoticeEntity noticeObj = new NoticeEntity();
                noticeObj.setId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_ID)));
                noticeObj.setResId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RES_ID)));
                noticeObj.setTitle(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TITLE)));
                noticeObj.setSequence(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_SEQUENCE)));
                noticeObj.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeObj.setReleaseState(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RELEASE_STATE)));
                noticeList.add(noticeObj);
            }
            cursor.close();
        }
        return noticeList;
    }

    /***
     * 查询未发布的通知，通过创建人为当前用户，类型为“未发布的”，发布状态不为“发布成功”，通过排序进行查询（上拉下拉）
     *
     * @param LastSequence
     * @param pullState
     * @return
     * @throws Exception
     */
    public synchronized List<NoticeEntity> findUnReleasedNoticeListBySequence(int LastSequence, int pullState) throws Exception {
        // Pages the same way as the keyword overload but has no keyword clause. No row limit is
        // applied, so one pull returns every matching row on that side of LastSequence.
        List<NoticeEntity> noticeList = new ArrayList<>();
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            Cursor cursor = null;
            cursor = db.rawQuery("select * from " + TABLE_NAME + " where "
                            + COLUMN_NAME_TYPE + " = ? and "
                            + COLUMN_NAME_RELEASE_STATE + " != ? and "
                            + COLUMN_NAME_CREATE_USER + " = ? and "
                            + COLUMN_NAME_SEQUENCE + (pullState == 1 ? " > ? " : " < ? ")
                            + " order by " + COLUMN_NAME_SEQUENCE + " desc "
                    , new String[]{NoticeTypeEnum.UnReleased.getValue() + "",
                            ReleaseStateEnum.ReleasedSuccess.getValue() + "",
                            UserManager.getInstance().getCurrentUser().getUserId(),
                            LastSequence + ""});
            while (cursor.moveToNext()) {
                NoticeEntity noticeObj = new NoticeEntity();
                noticeObj.setId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_ID)));
                noticeObj.setResId(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RES_ID)));
                noticeObj.setTitle(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_TITLE)));
                noticeObj.setSequence(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_SEQUENCE)));
                noticeObj.setCreateTime(DateUtils.String2Date(cursor.getString(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
                noticeObj.setReleaseState(cursor.getInt(cursor.getColumnIndex(NoticeDao.COLUMN_NAME_RELEASE_STATE)));
                noticeList.add(noticeObj);
            }
            cursor.close();
        }
        return noticeList;
    }

    /***
     * 更新通知
     *
     * @param noticeId
     * @param cv
     * @throws Exception
     */
    public synchronized void update(String noticeId, ContentValues cv) throws Exception {
        // Changes only the columns the caller put into cv, on rows whose id equals noticeId.
        // Unlike save's replace, all other columns keep their values.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, cv, COLUMN_NAME_ID + " = ?", new String[]{noticeId});
        }
    }

    /***
     * 根据发布状态更新通知
     *
     * @param releaseState
     * @param cv
     * @throws Exception
     */
    public synchronized void updateReleaseState(int releaseState, ContentValues cv) throws Exception {
        // The where clause tests release_state alone, so this changes rows of every type and every
        // creator. For example, with releaseState 2 and cv setting release_state to 3, each row in
        // state 2 moves to state 3.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.update(TABLE_NAME, cv, COLUMN_NAME_RELEASE_STATE + " = ?", new String[]{releaseState + ""});
        }
    }

    /***
     * 根据通知ID删除通知
     *
     * @param noticeId
     */
    public synchronized void delete(String noticeId) throws Exception {
        // Removes rows whose id equals noticeId; an unknown id deletes nothing and raises no
        // error.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if (db.isOpen()) {
            db.delete(TABLE_NAME, COLUMN_NAME_ID + " = ?", new String[]{noticeId});
        }
    }

    /***
     * 是否存在该通知
     *
     * @param noticeId
     * @return
     * @throws Exception
     */
    public synchronized boolean isExist(String noticeId) throws Exception {
        // Stays 0 when the database is not open, so the method then answers false.
        int ret = 0;
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if (db.isOpen()) {
            // Selects the constant 1 instead of whole rows because only the row count matters;
            // getCount is 0 when no row has that id.
            Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + COLUMN_NAME_ID + " = " + "? ", new String[]{noticeId});
            ret = cursor.getCount();
            cursor.close();
        }
        return ret > 0;
    }
}
