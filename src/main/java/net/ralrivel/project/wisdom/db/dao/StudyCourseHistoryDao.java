/*
 * Stores and reads per-user video play history for study courses in the studyCourseHistory SQLite
 * table, through a database helper inherited from BaseDao. Most lookups, updates and deletes pick
 * one video by video id, resource id and course version id, and add the current user's id taken
 * from UserManager, so they need a logged-in user. save writes whole rows with replace, update
 * patches the columns a caller chooses, and the two unsynced queries join study_course_assessment
 * to attach an assessment id. Every method first checks that the database is open; if it is not,
 * writes do nothing and reads return null, an empty list, false or 0.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.PlayHistoryEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseHistoryEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * All public methods are synchronized on the DAO instance, so calls through one instance run one
 * at a time. Separate instances of this class are not serialized against each other by that lock.
 */
public class StudyCourseHistoryDao extends BaseDao {

	private static final String TAG = StudyCourseHistoryDao.class.getSimpleName();
	
	public StudyCourseHistoryDao(Context context) {
		super(context);
	}
	
	public static final String TABLE_NAME = "studyCourseHistory";
	
	
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_RESOURCE_ID = "resource_id";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_COURSE_NAME = "course_name";
	public static final String COLUMN_TRAIN_ID = "train_id";
	public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";
	public static final String COLUMN_URL = "url";
	public static final String COLUMN_HISTORY_TIME = "history_position";
	public static final String COLUMN_WATCHED = "watched";
	public static final String COLUMN_DURATION = "duration";
	public static final String COLUMN_WATCH_LENGTH = "watch_length";
	public static final String COLUMN_WATCHED_DATE = "play_date";
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_SYNC_STATE = "sync_state";
	public static final String COLUMN_IMG_URL = "img_url";
	/**
	 * 保存视频播放历史
	 * @param entity
	 * @throws Exception
	 */
	public synchronized void save(StudyCourseHistoryEntity entity) throws Exception {
		// Writes the entity as a full row with replace. When the values clash with an existing row
		// on the table's unique constraint, SQLite deletes that row and inserts this one;
		// otherwise it does a plain insert. Because the old row is removed, any column not put
		// into values below takes its column default rather than keeping its earlier value.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, entity.getName());
		values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
		values.put(COLUMN_URL, entity.getVideoUrl());
		values.put(COLUMN_HISTORY_TIME, entity.getHistoryPosition());
		values.put(COLUMN_DURATION, entity.getDuration());
		values.put(COLUMN_WATCH_LENGTH, entity.getWatchLength());
		values.put(COLUMN_WATCHED, entity.getWatched());
		values.put(COLUMN_WATCHED_DATE, entity.getPlayDate());
		values.put(COLUMN_COURSE_NAME, entity.getCourseName());
		values.put(COLUMN_USER_ID, entity.getUserId());
		values.put(COLUMN_SYNC_STATE, entity.getSyncState());
		values.put(COLUMN_VIDEO_ID, entity.getVideoId());
		
		// img_url is put only when it is non-empty. With replace, an empty image URL therefore
		// leaves the column at its default, not at the URL stored before.
		if(StringUtil.isNotEmpty(entity.getImgUrl())){
			values.put(COLUMN_IMG_URL, entity.getImgUrl());
		}
		
		values.put(COLUMN_COURSE_VERSION_ID, entity.getCourseVersionId());
		values.put(COLUMN_TRAIN_ID, entity.getTrainId());
		
		// If the database is not open, the entity is silently not written.
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}
	
	/**
	 * 查询某视频播放历史
	 * @param videoId
	 * @param resourceId
	 * @return
	 * @throws Exception
	 */
	public synchronized StudyCourseHistoryEntity findCourseHistory(String videoId,String resourceId,String courseVersionId) throws Exception {
		// Matches one video of one course version for the current user. The loop overwrites result
		// on each row, so if several rows match, the last one returned wins, and null means no
		// match. Duration, watch length, sync state and image URL are not read into the entity.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StudyCourseHistoryEntity result = null;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID +" = ? and " + COLUMN_USER_ID + " = ? ", new String[] { videoId,resourceId,courseVersionId,UserManager.getInstance().getCurrentUser().getUserId() });
			while (cursor.moveToNext()) {
				result = new StudyCourseHistoryEntity();
				result.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				result.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
				result.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
				result.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
				result.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
				result.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
				result.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
				result.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
				result.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
				result.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
				result.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 查询所有课程播放历史
	 * @return
	 * @throws Exception
	 */
	public synchronized List<StudyCourseHistoryEntity> findAllCourseHistory() throws Exception {
		// Unlike the other reads, this query has no user filter, so it returns rows of every user,
		// oldest play date first. Video id, user id and course version id are not copied into the
		// entities.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<StudyCourseHistoryEntity> resultList = new ArrayList<StudyCourseHistoryEntity>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " order by "+COLUMN_WATCHED_DATE , null);
			while (cursor.moveToNext()) {
				StudyCourseHistoryEntity result = new StudyCourseHistoryEntity();
				result.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				result.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
				result.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
				result.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
				result.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
				result.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
				result.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
				result.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
				resultList.add(result);
			}
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * 查询所有课程观看历史
	 * @return
	 * @throws Exception
	 */
	public synchronized List<PlayHistoryEntity> findAllWatchHistory() throws Exception {
		// Returns the current user's rows newest first as PlayHistoryEntity objects. Columns map
		// onto differently named fields: img_url to cover image, play_date to modify time,
		// course_name to course version name, duration to video length, and video_id to course
		// activity id.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<PlayHistoryEntity> resultList = new ArrayList<PlayHistoryEntity>();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_USER_ID + " = ? order by "+COLUMN_WATCHED_DATE+" desc" , new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
			while (cursor.moveToNext()) {
				PlayHistoryEntity result = new PlayHistoryEntity();
				result.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				result.setCoverImage(cursor.getString(cursor.getColumnIndex(COLUMN_IMG_URL)));
				result.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
				result.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
				result.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
				result.setWatchLength(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCH_LENGTH)));
				result.setModifyTime(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
				result.setCourseVersionName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
				result.setVideoLength(cursor.getInt(cursor.getColumnIndex(COLUMN_DURATION)));
				result.setCourseActivityId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
				result.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
				resultList.add(result);
			}
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * 查询最早1条未同步的播放历史
	 * @return
	 * @throws Exception
	 */
	public synchronized StudyCourseAssessmentEntity findLastUnSyncCourseHistory() throws Exception {
		// Picks the current user's earliest-played row whose sync_state is 2, or returns null when
		// there is none.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StudyCourseAssessmentEntity result = null;
		if (db.isOpen()) {
			// The user is read once into a local before the query is built, and it must be
			// non-null for getUserId to be called.
			User user = UserManager.getInstance().getCurrentUser();
			// The left join keeps history rows that have no matching assessment, and for those
			// assessment_id reads as null. Each selected column is aliased to its plain name, so
			// the getColumnIndex lookups below can use literal strings even though the table is
			// aliased as sch.
			Cursor cursor = db.rawQuery("select " +
					"sch."+COLUMN_RESOURCE_ID+" resource_id, sch."+COLUMN_VIDEO_ID+" video_id," +
					"sch."+COLUMN_COURSE_VERSION_ID+" course_version_id, sch."+COLUMN_HISTORY_TIME+" history_position," +
					"sch."+COLUMN_WATCH_LENGTH+" watch_length, sca.assessment_id assessment_id," +
					"sch."+COLUMN_TRAIN_ID+" train_id " +
					" from "+TABLE_NAME+" sch left join study_course_assessment sca " +
					" on sch."+COLUMN_USER_ID+" = sca.user_id and sch."+COLUMN_RESOURCE_ID+" = sca.resource_id " +
					" where sch."+COLUMN_SYNC_STATE+" = 2 and sch."+COLUMN_USER_ID+" = ? " +
					" order by sch."+COLUMN_WATCHED_DATE+" limit 1 ", new String[]{user.getUserId()});

			while (cursor.moveToNext()) {
				result = new StudyCourseAssessmentEntity();
				result.setResourceId(cursor.getString(cursor.getColumnIndex("resource_id")));
				result.setVideoId(cursor.getString(cursor.getColumnIndex("video_id")));
				result.setCourseVersionId(cursor.getString(cursor.getColumnIndex("course_version_id")));
				// history_position is read as a long here, while the other reads of the column
				// take it as an int.
				result.setHistoryPosition(cursor.getLong(cursor.getColumnIndex("history_position")));
				result.setWatchLength(cursor.getInt(cursor.getColumnIndex("watch_length")));
				result.setAssessmentId(cursor.getString(cursor.getColumnIndex("assessment_id")));
				result.setTrainId(cursor.getString(cursor.getColumnIndex("train_id")));
			}
			cursor.close();
		}
		return result;
	}
	
	
	/**
	 * 查询20条未同步的播放历史
	 * @return
	 * @throws Exception
	 */
	public synchronized List<StudyCourseAssessmentEntity> findUnSyncCourseHistory() throws Exception {
		// Runs the same query as findLastUnSyncCourseHistory but caps it at 20 rows. Because of
		// the left join, a history row that matches several study_course_assessment rows for the
		// same user and resource comes back once per match, and each copy counts toward the 20.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<StudyCourseAssessmentEntity> resultList = new ArrayList<StudyCourseAssessmentEntity>();
		if (db.isOpen()) {
			User user = UserManager.getInstance().getCurrentUser();
			Cursor cursor = db.rawQuery("select " +
					"sch."+COLUMN_RESOURCE_ID+" resource_id, sch."+COLUMN_VIDEO_ID+" video_id," +
					"sch."+COLUMN_COURSE_VERSION_ID+" course_version_id, sch."+COLUMN_HISTORY_TIME+" history_position," +
					"sch."+COLUMN_WATCH_LENGTH+" watch_length, sca.assessment_id assessment_id," +
					"sch."+COLUMN_TRAIN_ID+" train_id " +
					" from "+TABLE_NAME+" sch left join study_course_assessment sca " +
					" on sch."+COLUMN_USER_ID+" = sca.user_id and sch."+COLUMN_RESOURCE_ID+" = sca.resource_id " +
					" where sch."+COLUMN_SYNC_STATE+" = 2 and sch."+COLUMN_USER_ID+" = ? " +
					" order by sch."+COLUMN_WATCHED_DATE+" limit 20 ", new String[]{user.getUserId()});
			while (cursor.moveToNext()) {
				StudyCourseAssessmentEntity result = new StudyCourseAssessmentEntity();
				result.setResourceId(cursor.getString(cursor.getColumnIndex("resource_id")));
				result.setVideoId(cursor.getString(cursor.getColumnIndex("video_id")));
				result.setCourseVersionId(cursor.getString(cursor.getColumnIndex("course_version_id")));
				result.setHistoryPosition(cursor.getLong(cursor.getColumnIndex("history_position")));
				result.setWatchLength(cursor.getInt(cursor.getColumnIndex("watch_length")));
				result.setAssessmentId(cursor.getString(cursor.getColumnIndex("assessment_id")));
				result.setTrainId(cursor.getString(cursor.getColumnIndex("train_id")));
				resultList.add(result);
			}
			cursor.close();
		}
		return resultList;
	}
	
	/**
	 * 查询一个课程最后一次播放历史
	 * @param resourceId
	 * @return
	 * @throws Exception
	 */
	public synchronized StudyCourseHistoryEntity findLastHistory(String resourceId) throws Exception {
		// Only name, URL, position, watched flag, play date, course name and user id are filled
		// in. The result is null when the resource has no row for the current user.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		StudyCourseHistoryEntity result = null;
		if (db.isOpen()) {
			// Rows are ordered by play date, oldest first, so when several videos of the resource
			// match, the row kept is the most recently played one.
			Cursor cursor = db.rawQuery("select * from " + TABLE_NAME + " where " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_USER_ID + " = ? order by " + COLUMN_WATCHED_DATE, new String[] { resourceId ,UserManager.getInstance().getCurrentUser().getUserId()});
			while (cursor.moveToNext()) {
				result = new StudyCourseHistoryEntity();
				result.setName(cursor.getString(cursor.getColumnIndex(COLUMN_NAME)));
				result.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_URL)));
				result.setHistoryPosition(cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME)));
				result.setWatched(cursor.getInt(cursor.getColumnIndex(COLUMN_WATCHED)));
				result.setPlayDate(cursor.getString(cursor.getColumnIndex(COLUMN_WATCHED_DATE)));
				result.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
				result.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
			}
			cursor.close();
		}
		return result;
	}
	
	/**
	 * 更新视频播放历史
	 * @param videoId
	 * @param resourceId
	 * @param values
	 * @throws Exception
	 */
	public synchronized void update(String videoId,String resourceId,String courseVersionId,ContentValues values) throws Exception {
		// Changes only the columns the caller put in values, on the row keyed by video, resource,
		// course version and current user. When nothing matches, no row is changed and none is
		// created.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.update(TABLE_NAME, values, COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID +" = ? and " + COLUMN_USER_ID + " = ? ", new String[]{videoId,resourceId,courseVersionId,UserManager.getInstance().getCurrentUser().getUserId()});
		}
	}
	
	/**
	 * 删除视频播放历史
	 * @param videoId
	 * @param resourceId
	 * @throws Exception
	 */
	public synchronized void delete(String videoId,String resourceId,String courseVersionId) throws Exception{
		// Deletes only the current user's row for this video; rows of other users with the same
		// three keys are kept.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_USER_ID + " = ? ", new String[]{videoId,resourceId,courseVersionId,UserManager.getInstance().getCurrentUser().getUserId()});
		}
	}
	
	/**
	 * 删除当前登录用户的所有视频播放历史
	 * @throws Exception
	 */
	public synchronized void deleteByCurrentUserId() throws Exception{
		// Removes every row of the current user; rows belonging to other users remain.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_USER_ID + " = ? ", new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
		}
	}
	
	/**
	 * 用户是否有播放历史
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean isExistByUserId() throws Exception{
		// moveToNext succeeds only when a row exists, and then getCount gives the total number of
		// matches. For example, 3 matching rows give 3 and so true, while no rows leave result at
		// 0 and give false.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = 0;
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + COLUMN_USER_ID + " = ? ", new String[]{UserManager.getInstance().getCurrentUser().getUserId()});
			if(cursor.moveToNext()){
				result = cursor.getCount();
			}
			cursor.close();
		}
		return result<=0?false:true;
	}
	
	/**
	 * 视频播放记录是否存在
	 * @param videoId
	 * @param resourceId
	 * @param courseVersionId
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean isExist(String videoId,String resourceId,String courseVersionId) throws Exception{
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = 0;
		if(db.isOpen()){
			// Uses the same counting as isExistByUserId, narrowed to one video of one course
			// version for the current user.
			Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_USER_ID + " = ? ", new String[]{videoId,resourceId,courseVersionId,UserManager.getInstance().getCurrentUser().getUserId()});
			if(cursor.moveToNext()){
				result = cursor.getCount();
			}
			cursor.close();
		}
		return result<=0?false:true;
	}
	
	/**
	 * 查询某视频播放历史记录
	 * @param videoId
	 * @param resourceId
	 * @param courseVersionId
	 * @return
	 * @throws Exception
	 */
	public synchronized int getLastHistoryPosition(String videoId, String resourceId,String courseVersionId) throws Exception {
		// Logs the three keys at info level on every call.
		Log.i(TAG, "getLastHistoryPosition:videoId="+videoId+",resourceId="+resourceId+",courseVersionId="+courseVersionId);
		int result = 0;
		// If StringUtil.isEmpty reports any key as empty, the database is not queried and 0 is
		// returned. 0 is also the result when no row matches, so a caller cannot tell a missing
		// record from a saved position of 0.
		if(!StringUtil.isEmpty(videoId) && !StringUtil.isEmpty(resourceId) && !StringUtil.isEmpty(courseVersionId)){
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			if (db.isOpen()) {
				Cursor cursor = db.rawQuery("select "+COLUMN_HISTORY_TIME+" from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID +" = ? and " + COLUMN_USER_ID + " = ? ", new String[] { videoId,resourceId,courseVersionId,UserManager.getInstance().getCurrentUser().getUserId() });
				if (cursor.moveToNext()) {
					// Only the first matching row is read, and the position is taken as an int.
					result = cursor.getInt(cursor.getColumnIndex(COLUMN_HISTORY_TIME));
				}
				cursor.close();
			}
		}
		return result;
	}
}
