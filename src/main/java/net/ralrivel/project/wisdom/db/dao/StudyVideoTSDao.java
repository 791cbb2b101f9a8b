/*
 * Tracks the download of video segments in the study_video_ts table, one row per segment named by
 * video id, resource id, course version id and segment name. save writes whole rows with replace.
 * update, delete, isExist and getTsDownloadState select one segment by those four keys without any
 * user filter, and deleteVideo drops all segments of a video. The two bulk updates move unfinished
 * segments to the Failed state of DownloadStateEnum, one across all users and one for the current
 * user only. Every method checks that the database is open and otherwise does nothing or returns
 * false or 0.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyVideoTSEntity;
import net.ralrivel.project.wisdom.global.UserManager;

public class StudyVideoTSDao extends BaseDao {

	public StudyVideoTSDao(Context context) {
		super(context);
	}

	public static final String TABLE_NAME = "study_video_ts";
	
	public static final String COLUMN_USER_ID = "user_id";
	public static final String COLUMN_RESOURCE_ID = "resource_id";
	public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";
	public static final String COLUMN_VIDEO_ID = "video_id";
	public static final String COLUMN_TS_NAME = "ts_name";
	public static final String COLUMN_TS_SIZE = "ts_size";
	public static final String COLUMN_TS_LOCAL_FULL_PATH = "ts_local_full_path";
	public static final String COLUMN_DOWNLOAD_STATE = "download_state";

	/**
	 * 保存视频分片数据库
	 * @param entity
	 * @throws Exception
	 */
	public synchronized void save(StudyVideoTSEntity entity) throws Exception {
		// Uses replace, so a row that clashes on the table's unique constraint is deleted and
		// inserted again with these values.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_USER_ID, entity.getUserId());
		values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
		values.put(COLUMN_COURSE_VERSION_ID, entity.getCourseVersionId());
		values.put(COLUMN_VIDEO_ID, entity.getVideoId());
		values.put(COLUMN_TS_NAME, entity.getTsName());
		values.put(COLUMN_TS_SIZE, entity.getTsSize());
		values.put(COLUMN_TS_LOCAL_FULL_PATH, entity.getTsLocalFullPath());

		// download_state is put only for values above 0. Otherwise, because replace rebuilds the
		// row, the column takes its default instead of the state stored before.
		if(entity.getDownloadState() > 0){
			values.put(COLUMN_DOWNLOAD_STATE, entity.getDownloadState());
		}
		
		if (db.isOpen()) {
			db.replace(TABLE_NAME, null, values);
		}
	}
	
	/**
	 * 更新视频分片数据
	 * @param videoId
	 * @param resourceId
	 * @param values
	 * @throws Exception
	 */
	public synchronized void update(String videoId,String resourceId,String courseVersionId,String fileName,ContentValues values) throws Exception {
		// Changes only the columns given in values for one segment, and it matches segments of
		// every user that share the same four keys.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if (db.isOpen()) {
			db.update(TABLE_NAME, values, COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_TS_NAME + " = ? ", new String[]{videoId,resourceId,courseVersionId,fileName});
		}
	}
	
	/**
	 * 将下载中的分片改为下载失败
	 * @throws Exception
	 */
	public synchronized void updateDownloading2Failed() throws Exception{
		// Turns the Downloading rows of all users into Failed and leaves Waiting rows as they are.
		// The enum value is passed as a string because selection arguments are a String array.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(COLUMN_DOWNLOAD_STATE, DownloadStateEnum.Failed.getValue());
		if(db.isOpen()){
			db.update(TABLE_NAME, values, COLUMN_DOWNLOAD_STATE + " = ? ", new String[]{DownloadStateEnum.Downloading.getValue()+""});
		}
	}
	
	/**
	 * 将当前用户等待中及下载中的分片改为下载失败
	 * @throws Exception
	 */
	public synchronized void updateDownloadState2Failed() throws Exception{
		// With no current user nothing is changed. Otherwise both the Waiting and the Downloading
		// segments of that user become Failed.
		User user = UserManager.getInstance().getCurrentUser();
		if(null != user){
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put(COLUMN_DOWNLOAD_STATE, DownloadStateEnum.Failed.getValue());
			if(db.isOpen()){
				db.update(TABLE_NAME, values, " ( "+COLUMN_DOWNLOAD_STATE + " = ? or "+COLUMN_DOWNLOAD_STATE+" = ? ) and " +COLUMN_USER_ID+" = ? ", new String[]{DownloadStateEnum.Waiting.getValue()+"",DownloadStateEnum.Downloading.getValue()+"",user.getUserId()});
			}
		}
	}
	
	/**
	 * 删除分片数据
	 * @param videoId
	 * @param resourceId
	 * @param fileName
	 * @throws Exception
	 */
	public synchronized void delete(String videoId,String resourceId,String courseVersionId,String fileName) throws Exception{
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_TS_NAME + " = ? ", new String[]{videoId,resourceId,courseVersionId,fileName});
		}
	}
	
	/**
	 * 删除视频所有分片数据
	 * @param videoId
	 * @param resourceId
	 * @param courseVersionId
	 * @throws Exception
	 */
	public synchronized void deleteVideo(String videoId,String resourceId,String courseVersionId) throws Exception{
		// Deletes every segment row of the video, whatever user it belongs to.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(TABLE_NAME, COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? ", new String[]{videoId,resourceId,courseVersionId});
		}
	}
	
	/**
	 * 视频分片是否存在
	 * @param videoId
	 * @param resourceId
	 * @param courseVersionId
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public synchronized boolean isExist(String videoId,String resourceId,String courseVersionId,String fileName) throws Exception{
		// Returns true when at least one row matches: moveToNext succeeds only if a row exists,
		// and getCount then gives the number of matches.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = 0;
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID +" = ? and " + COLUMN_TS_NAME + " = ? ", new String[]{videoId,resourceId,courseVersionId,fileName});
			if(cursor.moveToNext()){
				result = cursor.getCount();
			}
			cursor.close();
		}
		return result<=0?false:true;
	}
	
	/**
	 * 通过视频分片名称查询某个分片数据下载状态
	 * @param videoId
	 * @param resourceId
	 * @param courseVersionId
	 * @param fileName
	 * @return
	 * @throws Exception
	 */
	public synchronized int getTsDownloadState(String videoId,String resourceId,String courseVersionId,String fileName) throws Exception{
		// Returns 0 when no row matches or the database is closed, which is also what a stored
		// state of 0 would give. Only the first matching row is read.
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		int result = 0;
		if(db.isOpen()){
			Cursor cursor = db.rawQuery("select "+COLUMN_DOWNLOAD_STATE+" from " + TABLE_NAME + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID +" = ? and " + COLUMN_TS_NAME + " = ? ", new String[]{videoId,resourceId,courseVersionId,fileName});
			if(cursor.moveToNext()){
				result = cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE));
			}
			cursor.close();
		}
		return result;
	}
	
}
