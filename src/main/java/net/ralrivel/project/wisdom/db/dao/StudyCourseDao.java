/*
 * Keeps each user's record of cached course videos in the study_course table and works out
 * download progress from the segment rows in study_video_ts. save writes one row per video through
 * replace. Most lookups match rows on video id, resource id and course version id, and filter on
 * the current user's id from UserManager. checkVideoForTopic compares the stored segment total
 * with the succeeded count from findDownloadSuccessCount. findDownloadHistoryforCourse groups the
 * user's rows by course name and asks findDownloadSize for each video's downloaded bytes. All
 * methods are synchronized on the instance, so these nested calls re-enter the same lock on the
 * same thread.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.CourseCacheEntity;
import net.ralrivel.project.wisdom.entity.CourseEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/***
 * 课程视频缓存记录类
 */
public class StudyCourseDao extends BaseDao {

    public static final String TABLE_NAME = "study_course";

    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";// 课程版本id
    public static final String COLUMN_VIDEO_ID = "video_id";// 视频id
    public static final String COLUMN_RESOURCE_ID = "resource_id";// 资源id
    public static final String COLUMN_COURSE_NAME = "course_name";
    public static final String COLUMN_USER_ID = "user_id";// 用户id
    public static final String COLUMN_GROUP_NAME = "group_name";
    public static final String COLUMN_VIDEO_NAME = "video_name";// 视频名称
    public static final String COLUMN_VIDEO_PATH = "video_path";// 视频路径
    public static final String COLUMN_VIDEO_URL = "video_url";// 下载地址
    public static final String COLUMN_LOCAL_PATH = "local_path";// 本地地址
    public static final String COLUMN_DOWNLOAD_STATE = "download_state";// 下载状态
    public static final String COLUMN_M3U8_DOWNLOAD_STATE = "m3u8_download_state";// m3u8完成状态
    /**
     * This is the total number of segments the video is split into. checkVideoForTopic treats the
     * video as complete only when the succeeded rows in study_video_ts reach exactly this number.
     */
    public static final String COLUMN_TS_COUNT = "ts_count";// ts总量
    public static final String COLUMN_TRAIN_ID = "train_id";

    public StudyCourseDao(Context context) {
        super(context);
    }

    /***
     * 保存缓存视频信息
     *
     * @param entity
     * @throws Exception
     */
    public synchronized void save(StudyCourseVideoListEntity entity) throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The user id is taken from the entity, not from UserManager, so the caller decides whose
        // cache record this is.
        values.put(COLUMN_USER_ID, entity.getUserId());
        values.put(COLUMN_COURSE_NAME,entity.getCourseName());
        values.put(COLUMN_COURSE_VERSION_ID,entity.getCourseVersionId());
        values.put(COLUMN_VIDEO_PATH,entity.getVideoPath());
        values.put(COLUMN_VIDEO_URL,entity.getVideoUrl());
        values.put(COLUMN_LOCAL_PATH,entity.getLocalPath());
        values.put(COLUMN_RESOURCE_ID,entity.getResourceId());
        values.put(COLUMN_GROUP_NAME,entity.getGroupName());
        values.put(COLUMN_VIDEO_NAME,entity.getName());
        values.put(COLUMN_TS_COUNT,entity.getTsCount());
        values.put(COLUMN_VIDEO_ID,entity.getId());
        values.put(COLUMN_TRAIN_ID,entity.getTrainId());

        // 如果存在下载状态，要更新状态，否则不更新
        if(entity.getDownloadState() > 0) {
            values.put(COLUMN_DOWNLOAD_STATE, entity.getDownloadState());
        }

        // The m3u8 state follows the same rule: only a positive value is written.
        if(entity.getM3u8DownloadState() > 0) {
            values.put(COLUMN_M3U8_DOWNLOAD_STATE, entity.getM3u8DownloadState());
        }

        // Nothing is written when the database is not open, and no exception tells the caller.
        if(db.isOpen()) {
            // replace: 如果主表id存在，则更新；如果不存在，则新增
            db.replace(TABLE_NAME, null ,values);
        }
    }

    /***
     * 查询下载数据
     *
     * @return
     * @throws Exception
     */
    public synchronized List<CourseEntity> findDownloadHistoryforCourse() throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        List<CourseEntity> result = new ArrayList<CourseEntity>();

        // Maps each course name to its cached videos. A HashMap keeps no insertion order, so
        // courses come back in no set order, while the videos inside one course keep the cursor's
        // row order.
        Map<String,List<CourseCacheEntity>> courseMapping = new HashMap<String,List<CourseCacheEntity>>();

        if(db.isOpen()) {

            // 执行sql语句
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                    + " where "+COLUMN_USER_ID + " = ? ", new String[]{UserManager.getInstance().getCurrentUser().getUserId()});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // The course name is the grouping key, so two course versions that share a name
                // end up in one CourseEntity.
                String courseName = cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME));
                String resourceId = cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID));
                String videoId = cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID));
                String courseVersionId = cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID));
                CourseCacheEntity courseCacheEntity = new CourseCacheEntity();
                courseCacheEntity.setVideoName(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_NAME)));
                courseCacheEntity.setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
                courseCacheEntity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL)));
                courseCacheEntity.setLocalPath(cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH)));
                courseCacheEntity.setCourseName(courseName);
                courseCacheEntity.setResourceId(resourceId);
                courseCacheEntity.setVideoId(videoId);
                courseCacheEntity.setCourseVersionId(courseVersionId);
                courseCacheEntity.setDownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE)));
                courseCacheEntity.setM3u8DownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_M3U8_DOWNLOAD_STATE)));
                courseCacheEntity.setTsCount(cursor.getInt(cursor.getColumnIndex(COLUMN_TS_COUNT)));
                // The cache state is filled from the same download_state column as the download
                // state.
                courseCacheEntity.setCacheState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE)));
                // This runs a second query per row against study_video_ts while this cursor is
                // still open. The int total is widened to long and turned into display text by
                // FileSizeUtil.
                long size = findDownloadSize(videoId,resourceId);
                String downloadValue = FileSizeUtil.FormetFileSize(size);
                courseCacheEntity.setSize(downloadValue) ;
                courseCacheEntity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
                // The first row of a course starts a new list, and later rows append to it. For
                // example, rows for videos A and B of course X and video C of course Y give X with
                // [A, B] and Y with [C].
                if(!courseMapping.containsKey(courseName)) {

                    List<CourseCacheEntity> courseCacheList = new ArrayList<CourseCacheEntity>();
                    courseCacheList.add(courseCacheEntity);
                    courseMapping.put(courseName, courseCacheList);
                }else if(courseMapping.containsKey(courseName)){
                    List<CourseCacheEntity> courseCacheList = courseMapping.get(courseName);
                    courseCacheList.add(courseCacheEntity);
                    courseMapping.put(courseName, courseCacheList);
                }
            }
            // Each map entry becomes one CourseEntity holding the course name and its videos; when
            // the user has no rows, the result is an empty list.
            Iterator<Map.Entry<String,List<CourseCacheEntity>>> mapIterator = courseMapping.entrySet().iterator();
            while(mapIterator.hasNext()){
                Map.Entry<String, List<CourseCacheEntity>> listEntry = mapIterator.next();
                CourseEntity courseEntity = new CourseEntity();
                courseEntity.setCourseName(listEntry.getKey());
                courseEntity.setKnowledgeList(listEntry.getValue());
                result.add(courseEntity);
            }
            cursor.close();
        }
        return result;
    }

    /***
     * 查询视频下载成功的TS总大小
     *
     * @return
     * @throws Exception
     */
    public synchronized int findDownloadSize(String videoId, String resourceId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        // Returned as 0 when the database is not open.
        int result = 0;

        if(db.isOpen()) {

            // 执行sql语句
            Cursor cursor = db.rawQuery("select sum(ts_size) size from study_video_ts"
                            + " where video_id = ? and resource_id = ? and download_state = ? and user_id = ? ",
                    new String[]{videoId,resourceId, DownloadStateEnum.Succeed.getValue() + "", UserManager.getInstance().getCurrentUser().getUserId()});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // An aggregate query yields exactly one row, so this reads once. The sum covers
                // ts_size only for segments of this video and resource whose state equals Succeed,
                // for the current user; course version id is not part of the filter.
                result = cursor.getInt(cursor.getColumnIndex("size"));
            }
            cursor.close();
        }

        return result;
    }

    /***
     * 查询视频的下载成功的TS数量，主要用视频是否全部缓存完毕
     *
     * @return
     * @throws Exception
     */
    public synchronized int findDownloadSuccessCount(String videoId, String resourceId,String courseVersionId) throws Exception {


        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int result = 0;

        if(db.isOpen()) {

            // 执行sql语句
            Cursor cursor = db.rawQuery("select count(*) count from study_video_ts"
                            + " where video_id = ? and resource_id = ? and course_version_id = ? and user_id = ? and download_state = ? ",
                    new String[]{videoId,resourceId,courseVersionId, UserManager.getInstance().getCurrentUser().getUserId(),DownloadStateEnum.Succeed.getValue() + ""});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // count(*) always yields one row, so the loop reads the number of succeeded
                // segments once. Unlike findDownloadSize, this query also filters on course
                // version id.
                result = cursor.getInt(cursor.getColumnIndex("count"));
            }
            cursor.close();
        }

        return result;

    }

    /***
     * 查询视频是否缓存完毕
     *
     * @param videoId,resourceId
     * @return
     * @throws Exception
     */
    public synchronized boolean checkVideoForTopic(String videoId, String resourceId,String courseVersionId) throws Exception {
        // The result starts as true and is only set to false by the checks below.
        boolean isComplete =true;
        SQLiteDatabase db = dbHelper.getReadableDatabase();

        int totalCount = 0;
        if(db.isOpen()) {

            // 执行sql语句
            Cursor cursor1 = db.rawQuery("select ts_count from "+ TABLE_NAME
                            + " where "+COLUMN_VIDEO_ID + " = ? and "+COLUMN_RESOURCE_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID + " = ? and "+ COLUMN_USER_ID + " = ? ",
                    new String[]{videoId,resourceId,courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});

            // 语句执行结果
            while (cursor1.moveToNext()) {
                // If several rows match, the last one's ts_count is kept; with no row, totalCount
                // stays 0.
                totalCount = cursor1.getInt(cursor1.getColumnIndex(COLUMN_TS_COUNT));
            }
            // The first cursor is closed before findDownloadSuccessCount opens its own query.
            cursor1.close();
        }
       // A total of 0 (no row, a stored count of 0, or a closed database) counts as not cached, so
       // an empty segment list never reads as complete. For example, ts_count 120 with 118
       // succeeded segments gives false, and 120 of 120 gives true.
       if(totalCount == 0){
           isComplete = false;
       }
        else{
            int downloadSuccessCount = findDownloadSuccessCount(videoId, resourceId,courseVersionId);
            if(totalCount != downloadSuccessCount){
                isComplete = false;
            }
        }
        return isComplete;
    }

    /***
     * 将所有下载中的资源数据更新为失败
     */
    public synchronized void updateDownloading2Failed() throws Exception {
        // Turns every Downloading row into Failed across all users and leaves Waiting rows
        // untouched; updateDownloadState2Failed is the user-scoped variant that also covers
        // Waiting.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_DOWNLOAD_STATE,DownloadStateEnum.Failed.getValue());
        if(db.isOpen()) {
            db.update(TABLE_NAME, values, COLUMN_DOWNLOAD_STATE + " = ? ",
                    new String[] {DownloadStateEnum.Downloading.getValue() + "" });
        }
    }

    /***
     * 通过资源id、视频id和课程版本id更新资源数据
     *
     * @param videoId
     * @param resourceId
     * @param courseVersionId
     */
    public synchronized void update(String videoId, String resourceId,String courseVersionId, ContentValues values) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // The caller's values are applied to every row matching the three keys, for any user,
            // since user_id is not part of the condition.
            db.update(TABLE_NAME, values,
                    COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? ", new String[]{videoId, resourceId,courseVersionId});
        }
    }

    /***
     * 更新当前用户等待或者下载中资源数据为失败
     */
    public synchronized void updateDownloadState2Failed( ) throws Exception {
        User user = UserManager.getInstance().getCurrentUser();
        // Without a current user nothing is updated, and no exception is thrown.
        if(user!=null) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_DOWNLOAD_STATE,DownloadStateEnum.Failed.getValue());
            if(db.isOpen()) {
                // The parentheses keep the user filter applied to both states; without them, the
                // or would reach the Waiting rows of every user.
                db.update(TABLE_NAME, values,
                        " ( " + COLUMN_DOWNLOAD_STATE + " = ? or " + COLUMN_DOWNLOAD_STATE + " = ? ) and " + COLUMN_USER_ID + " = ? ",
                        new String[]{DownloadStateEnum.Waiting.getValue() + "", DownloadStateEnum.Downloading.getValue() + "", user.getUserId()});
            }
        }
    }

    /***
     * 通过资源id、视频id和课程版本id删除资源
     *
     * @param videoId
     * @param resourceId
     * @param courseVersionId
     */
    public synchronized void delete(String videoId, String resourceId, String courseVersionId) throws Exception {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        if(db.isOpen()) {
            // Deletes the matching rows for all users, since user_id is not in the condition;
            // segment rows in study_video_ts are not touched here.
            db.delete(TABLE_NAME,
                    COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? ",
                    new String[] { videoId, resourceId, courseVersionId });
        }
    }

    /***
     * 通过视频id和资源id判断比对资源是否下载数据存在
     *
     * @param videoId 视频id
     * @param resourceId 资源id
     * @param courseVersionId 课程版本id
     * @return true表示缓存数据存在，false表示缓存数据不存在，可以下载
     */
    public synchronized boolean isExist(String videoId, String resourceId, String courseVersionId) throws Exception {
        boolean ret = false;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            // 执行sql语句
            Cursor cursor = db.rawQuery("select 1 from " + TABLE_NAME
                            + " where "+COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? ",
                    new String[] {videoId, resourceId, courseVersionId });

            // 语句执行结果
            int resultCount = cursor.getCount();
            // select 1 fetches no data, because only the number of matching rows matters; a row of
            // any user counts, since user_id is not filtered.
            ret = resultCount > 0;
            cursor.close();
        }

        return ret;
    }

    /**
     * 根据下载视频的资源id，视频id，课程版本id获取下载视频的下载地址
     */
    public synchronized String getVideoPath(String videoId, String resourceId, String courseVersionId) {
        // 返回结果
        String videoPath = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()) {
            // Reads the video_url column (the download address), not video_path, and returns null
            // when nothing matches; if several rows match, the last one wins. This method declares
            // no checked exception.
            Cursor cursor = db.rawQuery("select " + COLUMN_VIDEO_URL + " from " + TABLE_NAME
                            + " where " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_USER_ID + " = ? ",
                    new String[]{videoId, resourceId, courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});

            while (cursor.moveToNext()) {
                videoPath = cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL));
            }

            cursor.close();
        }

        return videoPath;
    }

    /***
     * 通过视频id、资源id和课程版本id查询当前用户的缓存视频数据
     *
     * @param videoId 视频id
     * @param resourceId 资源id
     * @param courseVersionId 课程版本id
     * @return 缓存视频数据，不存在时返回null
     */
    public synchronized StudyCourseVideoListEntity findUniqueVideoData(String videoId, String resourceId, String courseVersionId) throws Exception {
        StudyCourseVideoListEntity entity = null;

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        if(db.isOpen()){
            // 执行sql语句
            Cursor cursor = db.rawQuery("select * from " + TABLE_NAME
                            + " where "+COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? and " + COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_USER_ID + " = ? ",
                    new String[] {videoId, resourceId, courseVersionId, UserManager.getInstance().getCurrentUser().getUserId()});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // A new entity is built for each row, so with duplicates only the last row's
                // entity is returned; with no row, the result stays null.
                entity = new StudyCourseVideoListEntity();
                entity.setName(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_NAME)));
                entity.setVideoPath(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_PATH)));
                entity.setVideoUrl(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_URL)));
                entity.setLocalPath(cursor.getString(cursor.getColumnIndex(COLUMN_LOCAL_PATH)));
                entity.setCourseName(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_NAME)));
                entity.setUserId(cursor.getString(cursor.getColumnIndex(COLUMN_USER_ID)));
                entity.setResourceId(cursor.getString(cursor.getColumnIndex(COLUMN_RESOURCE_ID)));
                entity.setVideoId(cursor.getString(cursor.getColumnIndex(COLUMN_VIDEO_ID)));
                entity.setCourseVersionId(cursor.getString(cursor.getColumnIndex(COLUMN_COURSE_VERSION_ID)));
                entity.setDownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_DOWNLOAD_STATE)));
                entity.setM3u8DownloadState(cursor.getInt(cursor.getColumnIndex(COLUMN_M3U8_DOWNLOAD_STATE)));
                entity.setTsCount(cursor.getInt(cursor.getColumnIndex(COLUMN_TS_COUNT)));
                entity.setTrainId(cursor.getString(cursor.getColumnIndex(COLUMN_TRAIN_ID)));
            }

            cursor.close();
        }

        return entity;
    }
}
