/*
 * Caches file records in the datume_base table: resource id, owner, name, file type, size, local
 * path and a create time stored as formatted text. Writers either replace one row (save) or clear
 * the table and refill it from a list (saveDatumeList). Readers split rows into image and
 * non-image sets by file type, or look one up by resource id, and map the same columns into
 * DatumeBaseEntity, NoticeAttachEntity, UserTextAccessorys or UploadFileEntity depending on the
 * caller. Create times are written with DateUtils.YMDHMS_24HOUR_DATE_FORMAT and parsed back with
 * the same pattern, so both sides must keep using that one constant.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.DateUtils;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.FileTypeEnum;
import net.ralrivel.project.wisdom.entity.DatumeBaseEntity;
import net.ralrivel.project.wisdom.entity.NoticeAttachEntity;
import net.ralrivel.project.wisdom.entity.UploadFileEntity;
import net.ralrivel.project.wisdom.entity.UserTextAccessorys;

public class DatumeBaseDao extends BaseDao {
	/**
	 * 表名
	 */
	public static final String TABLE_NAME = "datume_base";

	/**
	 * id
	 */
	public static final String COLUMN_NAME_ID = "id";
	/**
	 * resId
	 */
	public static final String COLUMN_NAME_RES_ID = "res_id";
	
	/**
	 * userId
	 */
	public static final String COLUMN_NAME_USER_ID = "user_id";
	/**
	 * name
	 */
	public static final String COLUMN_NAME_NAME = "name";
	/**
	 * fileType
	 */
	public static final String COLUMN_NAME_FILE_TYPE = "file_type";
	/**
	 * size
	 */
	public static final String COLUMN_NAME_FILE_SIZE = "size";

	/**
	 * path
	 */
	public static final String COLUMN_NAME_FILE_PATH = "path";
	/**
	 * createTime
	 */
	public static final String COLUMN_NAME_CREATE_TIME = "create_time";

	public DatumeBaseDao(Context context) {
		super(context);
	}

	/**
	 * Writes every column of the entity through replace, so a row that conflicts with a unique
	 * constraint takes the old row's place instead of failing; when the database is not open the
	 * values are built but nothing is written.
	 */
	public synchronized void save(DatumeBaseEntity datume) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(COLUMN_NAME_ID, datume.getId());
		values.put(COLUMN_NAME_RES_ID, datume.getResId());

		values.put(COLUMN_NAME_USER_ID, datume.getUserId());
		values.put(COLUMN_NAME_NAME, datume.getName());
		values.put(COLUMN_NAME_FILE_TYPE, datume.getFiletype());
		values.put(COLUMN_NAME_FILE_SIZE, datume.getSize());
		values.put(COLUMN_NAME_FILE_PATH, datume.getPath());
		// The Date is turned into text here; findDatumeBaseList and the lookups by resource id
		// read it back with String2Date using the same format.
		values.put(
				COLUMN_NAME_CREATE_TIME,
				DateUtils.formatDate(datume.getCreateTime(),
						DateUtils.YMDHMS_24HOUR_DATE_FORMAT));

		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}

	/**
	 * 保存资料列表
	 * 
	 * @param newMessageList
	 */
	public synchronized void saveDatumeList(List<DatumeBaseEntity> newMessageList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// The table is emptied before the loop, so afterwards it holds only the entries of
		// newMessageList; an empty list leaves the table empty.
		if (db.isOpen()) {
			// 先清空表
			db.delete(TABLE_NAME, null, null);
			for (DatumeBaseEntity entity : newMessageList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, entity.getId());
				values.put(COLUMN_NAME_RES_ID, entity.getResId());
				values.put(COLUMN_NAME_USER_ID, entity.getUserId());
				values.put(COLUMN_NAME_NAME, entity.getName());
				values.put(COLUMN_NAME_CREATE_TIME, DateUtils.formatDate(
						entity.getCreateTime(),
						DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
				values.put(COLUMN_NAME_FILE_TYPE, entity.getFiletype());
				values.put(COLUMN_NAME_FILE_SIZE, entity.getSize());
				values.put(COLUMN_NAME_FILE_PATH, entity.getPath());
				db.replace(TABLE_NAME, null, values);
			}

		}
	}

	/**
	 * 获得资料列表，isImg 为 true 时只取图片，否则取非图片
	 */
	public synchronized List<DatumeBaseEntity> findDatumeBaseList(boolean isImg) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<DatumeBaseEntity> resultList = new ArrayList<DatumeBaseEntity>();
		// The three image type codes are bound as strings and used by both branches below: the
		// image query keeps rows matching any of them, the other query keeps rows matching none of
		// them.
		String param[] = {FileTypeEnum.Jpeg.getValue() + "",
				FileTypeEnum.Jpg.getValue() + "",
				FileTypeEnum.Png.getValue() + ""};
		if (db.isOpen()) {
			String sql = "";
			// For example, with isImg false a row whose file_type equals the Png code fails the
			// third inequality and is left out; a row whose file_type is NULL appears in neither
			// list, because a SQL comparison with NULL is never true.
			if (isImg) {
				sql = "select * from " + TABLE_NAME + " where "
						+ COLUMN_NAME_FILE_TYPE + " = ? or  "
						+ COLUMN_NAME_FILE_TYPE + " = ? or  "
						+ COLUMN_NAME_FILE_TYPE + " = ? ";
			} else {
				sql = "select * from " + TABLE_NAME + " where "
						+ COLUMN_NAME_FILE_TYPE + " != ? and  "
						+ COLUMN_NAME_FILE_TYPE + " != ? and  "
						+ COLUMN_NAME_FILE_TYPE + " != ? ";
			}
			// rawQuery binds the three strings to the three placeholders in order, whichever of
			// the two queries was chosen.
			Cursor cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				DatumeBaseEntity datume = new DatumeBaseEntity();
				datume.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				datume.setResId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RES_ID)));
				
				datume.setName(cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datume.setFiletype(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datume.setSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datume.setPath(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FILE_PATH)));

				datume.setCreateTime(DateUtils.String2Date(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
				resultList.add(datume);
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Applies the same image/non-image filter as findDatumeBaseList but maps each row into a
	 * NoticeAttachEntity: name goes to attachName, size to attachSize and path to localUrl.
	 */
	public synchronized List<NoticeAttachEntity> findAttachList(boolean isImg) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<NoticeAttachEntity> resultList = new ArrayList<NoticeAttachEntity>();
		String param[] = {FileTypeEnum.Jpeg.getValue() + "",
							FileTypeEnum.Jpg.getValue() + "",
							FileTypeEnum.Png.getValue() + ""};
		if (db.isOpen()) {
			String sql = "";
			if (isImg) {
				sql = "select * from " + TABLE_NAME + " where "
						+ COLUMN_NAME_FILE_TYPE + " = ? or  "
						+ COLUMN_NAME_FILE_TYPE + " = ? or  "
						+ COLUMN_NAME_FILE_TYPE + " = ? ";
			} else {
				sql = "select * from " + TABLE_NAME + " where "
						+ COLUMN_NAME_FILE_TYPE + " != ? and  "
						+ COLUMN_NAME_FILE_TYPE + " != ? and  "
						+ COLUMN_NAME_FILE_TYPE + " != ? ";
			}
			Cursor cursor = db.rawQuery(sql, param);
			while (cursor.moveToNext()) {
				NoticeAttachEntity datume = new NoticeAttachEntity();
				datume.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				datume.setResId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RES_ID)));
				datume.setAttachName(cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datume.setFileType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datume.setAttachSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datume.setLocalUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				datume.setCreateTime(DateUtils.String2Date(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
				resultList.add(datume);
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * Deletes every row whose path equals from; the match is on the stored path, not on the id or
	 * resource id.
	 */
	public synchronized void deleteDatumeBase(String from) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.delete(TABLE_NAME, COLUMN_NAME_FILE_PATH + " = ?",
					new String[]{from});
		}
	}
	
	/**
	 * 通过资源id查找是否存在
	 * @param id
	 */
	public synchronized boolean isExistByResId(String id) {
		// isExist starts true and is cleared only when no row matched, so it is also false when
		// the database was not open and result stays 0.
		boolean isExist = true;
		int result = 0;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			// select 1 returns one row per match, so getCount is the number of rows with that
			// res_id.
			Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME
					+ " where " + COLUMN_NAME_RES_ID + " = ? ",
					new String[] { id });
			result = cursor.getCount();
			cursor.close();
		}

		if (result <= 0) {
			isExist = false;
		}

		return isExist;
	}
	
	/**
	 * 通过资源id查找对象
	 * @param id
	 */
	public synchronized NoticeAttachEntity findByResId(String id) {
		NoticeAttachEntity datume = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_RES_ID + " = ? ",
					new String[] { id });
			// Each matching row overwrites datume, so with several rows sharing the res_id the
			// last one read is returned; with none, or a closed database, the method returns null.
			while (cursor.moveToNext()) {
				datume = new NoticeAttachEntity();
				datume.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				datume.setResId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RES_ID)));
				datume.setAttachName(cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datume.setFileType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datume.setAttachSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datume.setLocalUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				datume.setCreateTime(DateUtils.String2Date(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
			}
			cursor.close();
		}
		return datume;
	}
	
	/**
	 * 通过资源id查找对象
	 * @param id 资源id
	 */
	public synchronized UserTextAccessorys findHomeworkByResId(String id) {
		UserTextAccessorys datume = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_RES_ID + " = ? ",
					new String[] { id });
			// Same lookup and column mapping as findByResId, filling a UserTextAccessorys; null
			// when no row has this res_id, the last row read when several do.
			while (cursor.moveToNext()) {
				datume = new UserTextAccessorys();
				datume.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				datume.setResId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RES_ID)));
				datume.setAttachName(cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datume.setFileType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datume.setAttachSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datume.setLocalUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				datume.setCreateTime(DateUtils.String2Date(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
			}
			cursor.close();
		}
		return datume;
	}
	
	/**
	 * 课程作业
	 * @param id 资源id
	 */
	public synchronized UploadFileEntity findCourseHomeworkByResId(String id) {
		UploadFileEntity datume = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
					+ " where " + COLUMN_NAME_RES_ID + " = ? ",
					new String[] { id });
			// Same lookup again for UploadFileEntity; the three lookups repeat one column mapping,
			// so a column added to the table has to be read in each of them.
			while (cursor.moveToNext()) {
				datume = new UploadFileEntity();
				datume.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				datume.setResId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_RES_ID)));
				datume.setAttachName(cursor
						.getString(cursor.getColumnIndex(COLUMN_NAME_NAME)));
				datume.setFileType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_TYPE)));
				datume.setAttachSize(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_FILE_SIZE)));
				datume.setLocalUrl(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_FILE_PATH)));
				datume.setCreateTime(DateUtils.String2Date(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_CREATE_TIME)), DateUtils.YMDHMS_24HOUR_DATE_FORMAT));
			}
			cursor.close();
		}
		return datume;
	}
	
	
	/**
	 * 通过resId删除
	 * @param resId
	 */
	public synchronized void deleteByResId(String resId) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			// Removes every row with this res_id, after which isExistByResId returns false for it.
			db.delete(TABLE_NAME, COLUMN_NAME_RES_ID + " = ?",
					new String[]{resId});
		}
	}
}
