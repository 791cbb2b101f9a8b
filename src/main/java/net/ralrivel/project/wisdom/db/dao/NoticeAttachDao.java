/*
 * Stores attachments of notices in the notice_attach table, looked up by notice id. One path
 * column holds either a local file path or a remote url, chosen by the is_local flag; save picks
 * which entity field to write into it and findAttachListByNoticeId uses the same flag to put it
 * back into the matching field. Attachments can also be checked for by notice id and name, and
 * removed per notice.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;

/**
 * 功能：公告附件
 */
public class NoticeAttachDao extends BaseDao {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "notice_attach";

	/**
	 * id
	 */
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * noticeId
	 */
	public static final String COLUMN_NAME_NOTICE_ID = "notice_id";
	/**
	 * name
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * filetype
	 */
	public static final String COLUMN_NAME_FILE_TYPE = "file_type";
	/**
	 * 是否本地文件
	 */
	public static final String COLUMN_NAME_IS_LOCAL = "is_local";
	/**
	 * createUser
	 */
	public static final String COLUMN_NAME_CREATE_USER = "create_user";

	/**
	 * createTime
	 */
	public static final String COLUMN_NAME_CREATE_TIME = "create_time";
	
	/**
	 * Holds the local path when is_local equals BooleanEnum.True's value, otherwise the remote
	 * url.
	 */
	public static final String COLUMN_NAME_PATH = "path";
	
	public static final String COLUMN_NAME_ATTACH_SIZE = "attach_size";

	public NoticeAttachDao(Context context) {
		super(context);
	}

	/**
	 * 保存一个，本地附件存本地路径，否则存 url
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public synchronized void save(NoticeAttachEntity entity) throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		// The id column is not put, so its value on insert is left to the table definition.
		values.put(COLUMN_NAME_NOTICE_ID, entity.getNoticeId());
		values.put(COLUMN_NAME_NAME, entity.getAttachName());
		values.put(COLUMN_NAME_FILE_TYPE, entity.getFileType());
		values.put(COLUMN_NAME_IS_LOCAL, entity.getIsLocal());
		values.put(COLUMN_NAME_CREATE_USER, entity.getCreateUser());
		// DateUtils.date2String takes the pattern first and the date second.
		values.put(COLUMN_NAME_CREATE_TIME, DateUtils.date2String(DateUtils.YMDHMS_24HOUR_DATE_FORMAT, entity.getCreateTime()));
		// An entity whose isLocal equals BooleanEnum.True's value stores its localUrl in path; any
		// other isLocal value stores its url, and the other of the two fields is not saved.
		values.put(COLUMN_NAME_PATH, entity.getIsLocal() == BooleanEnum.True.getValue() ? entity.getLocalUrl() : entity.getUrl());
		values.put(COLUMN_NAME_ATTACH_SIZE, entity.getAttachSize());
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}

	/**
	 * 根据noticeId查找list
	 * 
	 * @param noticeId
	 * @throws Exception
	 */
	public synchronized ArrayList<NoticeAttachEntity> findAttachListByNoticeId(
			String noticeId) throws Exception {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		ArrayList<NoticeAttachEntity> resultList = new ArrayList<NoticeAttachEntity>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_NOTICE_ID + " = ? ",
					new String[] { noticeId });
			while (cursor.moveToNext()) {
				NoticeAttachEntity notice = new NoticeAttachEntity();
				notice.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				notice.setNoticeId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NOTICE_ID)));
				notice.setAttachName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NAME)));
				// is_local is read before path because the branch below needs it to decide which
				// field gets the path.
				notice.setIsLocal(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_IS_LOCAL)));
				notice.setFileType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				notice.setAttachSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_ATTACH_SIZE)));
				
				String path = cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_PATH));
				// Mirrors save: a local row's path goes to localUrl and any other row's to url, so
				// a row saved as local comes back without url being set here.
				if (notice.getIsLocal() == BooleanEnum.True.getValue()) {
					notice.setLocalUrl(path);
				} else {
					notice.setUrl(path);
				}
				resultList.add(notice);
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * 按noticeId删除
	 * 
	 * @param noticeId
	 * @throws Exception
	 */
	public synchronized void deleteAttachByNoticeId(String noticeId)
			throws Exception {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Deletes all attachments of the notice at once; a notice id with no rows changes
			// nothing.
			db.delete(TABLE_NAME, COLUMN_NAME_NOTICE_ID + " = ?",
					new String[] { noticeId });
		}
	}

	/**
	 * 是否存在
	 * 
	 * @param noticeId
	 * @param name
	 * @throws Exception
	 */
	public synchronized boolean isExist(String noticeId, String name)
			throws Exception {
		boolean isExist = true;
		int result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// Counts rows matching both notice id and name; any count above zero gives true, and a
			// closed database gives false.
			Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME
					+ " where " + COLUMN_NAME_NOTICE_ID + " = ? and "
					+ COLUMN_NAME_NAME + " = ? ", new String[] { noticeId,
					name });
			result = cursor.getCount();
			cursor.close();
		}

		if (result <= 0) {
			isExist = false;
		}

		return isExist;
	}
}
