/*
 * Keeps new-message reminder settings in the new_message_remind table, one row per reminder with
 * id, name, type and an int state. Lists are stored by clearing the table and refilling it, single
 * entries through replace, and the state of a reminder is read or changed by its type.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.NewMessageRemindEntity;

/**
 * 功能 ：新消息提醒DAO
 */
public class NewMessageRemindDao extends BaseDao {

	/**
	 * NewMessageRemind表名
	 */
	public static final String TABLE_NAME = "new_message_remind";

	/**
	 * id
	 */
	public static final String COLUMN_NAME_ID = "id";

	/**
	 * name
	 */
	public static final String COLUMN_NAME_NAME = "name";

	/**
	 * state
	 */
	public static final String COLUMN_NAME_STATE = "state";
	/**
	 * type
	 */
	public static final String COLUMN_NAME_TYPE = "type";

	public NewMessageRemindDao(Context context) {
		super(context);
	}

	/**
	 * 保存一条新消息提醒，state 不大于 0 时不写入该列
	 * 
	 * @param entity
	 */
	public synchronized void save(NewMessageRemindEntity entity) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		ContentValues values = new ContentValues();

		values.put(COLUMN_NAME_ID, entity.getId());
		values.put(COLUMN_NAME_NAME, entity.getName());
		// A state of zero or below is not put into the values, so replace writes the row without
		// it and the column takes whatever default the table defines instead of keeping an earlier
		// state.
		if(entity.getState()>0){
		values.put(COLUMN_NAME_STATE, entity.getState());
		}
		values.put(COLUMN_NAME_TYPE, entity.getType());

		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}

	}

	/**
	 * 保存新消息提醒列表
	 * 
	 * @param newMessageList
	 */
	public synchronized void saveNewMessageList(
			List<NewMessageRemindEntity> newMessageList) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		// Clearing first makes the table mirror newMessageList exactly; unlike save, every state
		// is written here, including zero and negative values.
		if (db.isOpen()) {
			// 先清空表
			db.delete(TABLE_NAME, null, null);

			for (NewMessageRemindEntity entity : newMessageList) {
				ContentValues values = new ContentValues();
				values.put(COLUMN_NAME_ID, entity.getId());
				values.put(COLUMN_NAME_NAME, entity.getName());
				values.put(COLUMN_NAME_STATE, entity.getState());
				values.put(COLUMN_NAME_TYPE, entity.getType());

				db.replace(TABLE_NAME, null, values);
			}
		}
	}

	/**
	 * 获得新消息提醒列表
	 */
	public synchronized List<NewMessageRemindEntity> findNewMessageList() {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<NewMessageRemindEntity> resultList = new ArrayList<NewMessageRemindEntity>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME, null);
			while (cursor.moveToNext()) {
				NewMessageRemindEntity notice = new NewMessageRemindEntity();
				notice.setId(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_ID)));
				notice.setName(cursor.getString(cursor
						.getColumnIndex(COLUMN_NAME_NAME)));
				notice.setType(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_TYPE)));
				notice.setState(cursor.getInt(cursor
						.getColumnIndex(COLUMN_NAME_STATE)));
				resultList.add(notice);
			}
			cursor.close();
		}
		return resultList;
	}

	/**
	 * 查询消息状态
	 * 
	 * @param type
	 *            消息类型
	 * @return 状态，查不到时为 0
	 */
	public synchronized int findStateByType(int type) {
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select " + COLUMN_NAME_STATE + " from "
					+ TABLE_NAME + " where " + COLUMN_NAME_TYPE + " = ? ",
					new String[] { type + "" });

			// If several rows share the type, the state of the last row read wins; with no match,
			// or a closed database, the result stays 0, which callers cannot tell apart from a
			// stored 0.
			while (cursor.moveToNext()) {

				result = cursor
						.getInt(cursor.getColumnIndex(COLUMN_NAME_STATE));

			}
			cursor.close();
		}
		return result;
	}

	/**
	 * 设置状态
	 * 
	 * @param type
	 * @param state
	 */
	public synchronized void updateMessage(int type, int state) {
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_STATE, state);
		if (db.isOpen()) {
			// Sets the state on every row with the given type; a type with no row changes nothing
			// and inserts nothing.
			db.update(TABLE_NAME, values, COLUMN_NAME_TYPE + " = ?",
					new String[] { type + "" });
		}
	}

}
