/*
 * Uploads to the server the last unsynced watch record each time the service is started and a user
 * is logged in. If the record has an assessment id, uploadUnSyncCourseHistory posts the watch
 * point and length and marks the record synced on success. Otherwise getAssessmentId asks the
 * server for an id, stores it with saveAssessmentId and then uploads. Failed requests retry
 * through static counters, which are shared across starts and instances. No stopSelf call appears
 * in this service.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.network.http.CommonServiceCallback;
import net.ralrivel.project.corelib.network.http.HttpMessage;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseAssessmentDao;
import net.ralrivel.project.wisdom.db.dao.StudyCourseHistoryDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseAssessmentEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;

/**
 * 上传考核时间及观看点的service
 */
public class UploadCourseRecordService extends Service {
    private static String TAG="UploadCourseRecord";
    /**当前请求获取考核ID次数*/
    private static int mRetryCount = 0;
    /**当前重新上传观看记录次数*/
    private static int mUploadRetryCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With no logged-in user, nothing is read or sent.
        if(UserManager.getInstance().getCurrentUser() != null){
            findLastUnSyncCourseHistory();
        }
        // The service is not restarted after the process is killed, so the next sync waits for the
        // next startService.
        return START_NOT_STICKY;
    }

    /**
     * 查询最后一条未同步的观看记录
     */
    private void findLastUnSyncCourseHistory(){
        //首先查询最后一条未上传的考核记录
        StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(this);
        try {
            // Returns null when every record is synced; database errors are printed and the start
            // ends with no upload.
            StudyCourseAssessmentEntity studyCourseHistoryEntity = studyCourseHistoryDao.findLastUnSyncCourseHistory();
            if(studyCourseHistoryEntity != null){
                uploadUnSyncCourseHistory(studyCourseHistoryEntity);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 上传未同步的观看记录，若记录中没有考核ID，则先向服务器获取
     */
    private void uploadUnSyncCourseHistory(final StudyCourseAssessmentEntity entity){

        User user = UserManager.getInstance().getCurrentUser();

        // Posts directly only when both an assessment id and a user are present; otherwise it
        // fetches the id first.
        if(StringUtil.isNotEmpty(entity.getAssessmentId()) && user != null){
            Map<String, String> params = new HashMap<>();
            params.put("assessmentId", entity.getAssessmentId());
            params.put("userId", user.getUserId());
            // Integer division by 1000L, so a position of 95500 is sent as "95".
            params.put("watchSpot", String.valueOf(entity.getHistoryPosition() / 1000L));
            params.put("watchLength", String.valueOf(entity.getWatchLength()));

            WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_RECORD_URI,
                    Configs.VERSION_1,
                    params,
                    new Handler() {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            switch (msg.arg1) {
                                case Vars.VIDEO_RECORD_REQUEST:
                                    // An arg2 of 0 means success; any other value goes to the
                                    // retry branch.
                                    if (msg.arg2 == 0) {
                                        //更改本地同步状态
                                        try {
                                            StudyCourseHistoryDao studyCourseHistoryDao = new StudyCourseHistoryDao(UploadCourseRecordService.this);
                                            ContentValues contentValues = new ContentValues();
                                            contentValues.put("sync_state", BooleanEnum.True.getValue());
                                            // The row is found by video id, resource id and course
                                            // version id, and its sync flag is set to True.
                                            studyCourseHistoryDao.update(entity.getVideoId(), entity.getResourceId(),
                                                    entity.getCourseVersionId(), contentValues);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        Log.i(TAG, "上传考核时间及观看点成功!");
                                    } else {
                                        // Starting from 0, the first four failures each trigger a
                                        // retry and raise the counter to 1, 2, 3 and 4; the fifth
                                        // failure sees 4, resets to 0 and stops. The counter is
                                        // reset only here, not on success.
                                        if (mUploadRetryCount > 3) {
                                            mUploadRetryCount = 0;
                                        } else {
                                            // The retry goes out before the counter is raised, but
                                            // because the request is asynchronous the increment
                                            // happens before any reply.
                                            uploadUnSyncCourseHistory(entity);
                                            mUploadRetryCount++;
                                            Log.i(TAG, "上传考核时间及观看点失败!");
                                        }
                                    }
                                    break;
                            }
                        }
                    },
                    Vars.VIDEO_RECORD_REQUEST,
                    CommonEntity.class
            );
        }else{
            getAssessmentId(entity);
        }
    }

    /**
     * 向服务器获取考核ID，获取成功后保存到本地并上传观看记录
     */
    private void getAssessmentId(final StudyCourseAssessmentEntity entity){
        Map<String, String> params = new HashMap<>();
        params.put("courseVersionId", entity.getCourseVersionId());
        params.put("courseActivityId", entity.getVideoId());
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());

        WisdomHttpUtil.sendAsyncPostRequest(Urls.VIDEO_ASSESSMENT_URI,
                Configs.VERSION_1,
                params,
                new CommonServiceCallback() {
                    @Override
                    public void onSuccess(String request, Map<String, String> params, HttpMessage message, Object obj) {
                        mRetryCount = 0;
                        // obj is parsed into the map type given by the TypeToken passed below.
                        Map<String, String> assessmentResult = (Map) obj;
                        if (assessmentResult != null && StringUtil.isNotEmpty(assessmentResult.get("id"))) {
                            // A response without an "id" stops here, and the record waits for the
                            // next start.
                            entity.setAssessmentId(assessmentResult.get("id"));
                            //同步更新本地数据库
                            saveAssessmentId(entity);
                            uploadUnSyncCourseHistory(entity);
                        }
                    }

                    @Override
                    public void onFailure(String request, HttpMessage message) {
                        // Same limit as the upload retry: up to four retries after the first
                        // failure, then the counter resets and no more requests are sent. A
                        // success resets this counter to 0.
                        if (mRetryCount > 3) {
                            mRetryCount = 0;
                        } else {
                            getAssessmentId(entity);
                            mRetryCount++;
                        }
                    }
                },
                new TypeToken<Map<String, String>>() {
                }

        );
    }

    /**
     * Copies the key fields and the assessment id into a new assessment row. A save error is only
     * printed, so the upload that follows still runs.
     */
    private void saveAssessmentId(StudyCourseAssessmentEntity studyCourseHistoryEntity){
        StudyCourseAssessmentEntity studyCourseAssessmentEntity = new StudyCourseAssessmentEntity();
        studyCourseAssessmentEntity.setUserId(UserManager.getInstance().getCurrentUser().getUserId());
        studyCourseAssessmentEntity.setCourseVersionId(studyCourseHistoryEntity.getCourseVersionId());
        studyCourseAssessmentEntity.setVideoId(studyCourseHistoryEntity.getVideoId());
        studyCourseAssessmentEntity.setResourceId(studyCourseHistoryEntity.getResourceId());
        studyCourseAssessmentEntity.setAssessmentId(studyCourseHistoryEntity.getAssessmentId());
        StudyCourseAssessmentDao studyCourseAssessmentDao = null;
        try {
            studyCourseAssessmentDao = new StudyCourseAssessmentDao(this);
            studyCourseAssessmentDao.save(studyCourseAssessmentEntity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        //网络服务，没有绑定参数
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
