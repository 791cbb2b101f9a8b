/*
 * Records which assessment belongs to a given user, course version, video and resource in the
 * study_course_assessment table. It also looks that assessment id up again for the signed-in user
 * taken from UserManager. save writes through replace and findAssessmentId reads. Both are
 * synchronized on the DAO instance, and both skip the database work when it is not open.
 */
package net.ralrivel.project.wisdom.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import net.ralrivel.project.wisdom.db.base.BaseDao;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 考试对象数据操作类
 *
 */
public class StudyCourseAssessmentDao extends BaseDao {

    public static final String TABLE_NAME = "study_course_assessment";
    public static final String COLUMN_COURSE_VERSION_ID = "course_version_id";// 课程版本id
    public static final String COLUMN_RESOURCE_ID = "resource_id";// 资源id
    public static final String COLUMN_VIDEO_ID = "video_id";// 视频id
    public static final String COLUMN_ASSESSMENT_ID = "assessment_id";// 考试id
    public static final String COLUMN_USER_ID = "user_id";// 用户id

    public StudyCourseAssessmentDao(Context context) {
        super(context);
    }

    /***
     *保存考试对象实体
     *
     * @param entity
     */
    public synchronized void save(StudyCourseAssessmentEntity entity) throws Exception{
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The user id comes from the entity here, but findAssessmentId filters by the current
        // user, so a row saved under another user's id is not found by that lookup.
        values.put(COLUMN_USER_ID, entity.getUserId());
        values.put(COLUMN_COURSE_VERSION_ID, entity.getCourseVersionId());
        values.put(COLUMN_RESOURCE_ID, entity.getResourceId());
        values.put(COLUMN_VIDEO_ID, entity.getVideoId());
        values.put(COLUMN_ASSESSMENT_ID, entity.getAssessmentId());

        if(db.isOpen()) {
            // replace: 如果主表id存在，则更新；如果不存在，则新增
            db.replace(TABLE_NAME, null ,values);
        }
    }

    /***
     * 查询当前用户指定视频对象下的的考试id
     *
     * @param courseVersionId
     * @param videoId
     * @param resourceId
     */
    public synchronized String findAssessmentId(String courseVersionId,String videoId,String resourceId) throws Exception {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        // Stays null when the database is not open or no row matches all four keys.
        String assessmentId=null;
        if(db.isOpen()) {
            // 执行sql语句
            Cursor cursor = db.rawQuery("select "+ COLUMN_ASSESSMENT_ID + " from " + TABLE_NAME
                    + " where "+COLUMN_USER_ID + " = ? and "+ COLUMN_COURSE_VERSION_ID + " = ? and " + COLUMN_VIDEO_ID + " = ? and " + COLUMN_RESOURCE_ID + " = ? ",
                    new String[] {UserManager.getInstance().getCurrentUser().getUserId(),courseVersionId, videoId, resourceId});

            // 语句执行结果
            while (cursor.moveToNext()) {
                // If several rows match, each pass overwrites the value, so the last row the
                // cursor returns wins.
                assessmentId = cursor.getString(cursor.getColumnIndex(COLUMN_ASSESSMENT_ID));
            }
            cursor.close();
        }
        return assessmentId;
    }

}
