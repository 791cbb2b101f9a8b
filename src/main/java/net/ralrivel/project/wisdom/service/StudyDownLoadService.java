/*
 * Downloads the segment files of one study video one at a time, in sorted order, and records
 * progress in the local database. onStart queues each start intent to a HandlerThread.
 * ServiceHandler passes each intent to a Task that calls onHandleIntent, which reads the URL list
 * and video keys and calls HttpDownLoad. HttpDownLoad fetches the first sorted entry. Its
 * callback, on the main looper, saves a segment row, removes the entry and recurses on the rest.
 * When the list is empty it marks the course row Succeeded; if a segment fails it marks the row
 * Failed. Either way it then calls stopSelf with the latest start id.
 */
package net.ralrivel.project.wisdom.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;

import java.util.Collections;
import java.util.List;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.db.dao.StudyVideoTSDao;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyVideoTSEntity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.task.Task;

/**
 * 学习中心课程下载service
 */
public class StudyDownLoadService extends Service {
    private static final String TAG="StudyDownLoadService";
    /**
     * 服务线程的Looper，传递给服务线程的处理程序.
     */
    private volatile Looper mServiceLooper;

    /**
     * 服务线程的处理程序,所有的消息,将通过这些处理程序发送。
     */
    private volatile ServiceHandler mServiceHandler;

    /**交付意图*/
    private boolean mRedelivery=true;

    /**
     * Overwritten by every start intent, so stopSelf(mStartId) stops the service only if no later
     * start has arrived, as stopSelf(int) requires the most recent id.
     */
    private int mStartId;

    private Thread mThread;

    @Override
    public void onCreate() {
        super.onCreate();
        //启动线程来处理这个服务,优先处理后台事务.
        HandlerThread thread = new HandlerThread("StudyDownLoadService[" + getClass().getName()+"]");
        thread.start();
        //处理使用handlerthread线程的事务.
        mServiceLooper = thread.getLooper();
        // Messages sent to this handler are handled on the HandlerThread in the order they arrive.
        mServiceHandler = new ServiceHandler(mServiceLooper);
    }

    /**
     * 这里可以对传递过来的Intent做一些处理
     * Intent一般作为Activity的request传递过来
     *
     * @param intent 传递过来的Intent参数
     * @param startId
     */
    private void onHandleIntent(Intent intent,int startId) {
        mStartId = startId;
        //使用Http技术来下载相应的视频
        List<String> list = intent.getStringArrayListExtra("list");
        // The file size is later read from saveVideoPath + fileName with no separator added, so
        // the path must already end with one.
        String saveVideoPath = intent.getStringExtra("saveVideoPath");
        String resourceId = intent.getStringExtra("resourceId");
        String courseVersionId = intent.getStringExtra("courseVersionId");
        String videoId = intent.getStringExtra("videoId");
        String videoName = intent.getStringExtra("videoName");
        HttpDownLoad(list,saveVideoPath,resourceId,courseVersionId,videoId,videoName);
    }

    /**
     * @deprecated
     * @param intent
     * @param startId
     */
    @Override
    public void onStart(Intent intent, int startId) {
        //向handlerthread发送消息，启动相应的处理。
        Message msg = mServiceHandler.obtainMessage();
        // The start id travels in arg1 and the intent in obj; ServiceHandler reads both back.
        msg.arg1=startId;
        msg.obj=intent;
        mServiceHandler.sendMessage(msg);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        onStart(intent, startId);
        // mRedelivery is never changed here, so this always returns START_REDELIVER_INTENT and
        // unfinished intents are delivered again after the process is killed.
        return mRedelivery ? START_REDELIVER_INTENT : START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Quitting the looper drops start messages that have not yet been handled.
        mServiceLooper.quit();
    }

    @Override
    public IBinder onBind(Intent intent) {
        //网络服务，没有绑定参数
        return null;
    }

    /**
     * 获取视频名称（地址中最后一个"/"之后的部分）
     */
    private String getVideoName(String resourceUrl){
        String fileName = null;
        if (!StringUtil.isEmpty(resourceUrl)) {
            if (resourceUrl.contains("/"))
                fileName = resourceUrl.substring(resourceUrl.lastIndexOf("/") + 1);
        }
        return fileName;
    }

    /**
     * 说明[下载列表中的第一个文件，成功后继续下载剩余文件]
     */
    private void HttpDownLoad(final List<String> list, final String saveVideoPath, final String resourceId,
                              final String courseVersionId, final String videoId, final String videoName){
        if(list == null || list.isEmpty()){
            return;
        }

        // Sorts the caller's list in place with string order, so "seg10.ts" comes before
        // "seg2.ts". Each recursive call sorts the shrinking list again.
        Collections.sort(list);
        String downloadpath = list.get(0);
        final String fileName = getVideoName(downloadpath);
        HttpDownLoadUtil httpDownUtil = new HttpDownLoadUtil(downloadpath, saveVideoPath);
        // The callback handler uses the main looper, so everything below, including the recursive
        // call, runs on the main thread.
        httpDownUtil.downAndSavefile(fileName, new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Runs for every message from the download, whatever its kind.
                LoadingProgressDialog.cancelLoadingDialog();
                switch (msg.arg1) {
                    // Only messages with this arg1 value are acted on; all others fall to default
                    // and are ignored.
                    case 629145:
                        // arg2 of -1 is a failed segment: the video is marked Failed and the
                        // service stops, instead of fetching the same entry again.
                        if (msg.arg2 == -1) {
                            try {
                                ContentValues contentValues = new ContentValues();
                                contentValues.put("download_state", DownloadStateEnum.Failed.getValue());
                                new StudyCourseDao(getApplicationContext()).update(videoId, resourceId, courseVersionId, contentValues);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            stopSelf(mStartId);
                        } else {
                            String resultPath = (String) msg.obj;

                            // Acts only when obj names the segment this call asked for; other
                            // messages with this arg1 do nothing.
                            if ((fileName).equals(resultPath)) {
                                if (msg.arg2 >= 0) {
                                    try {
                                        if(list != null && !list.isEmpty()){
                                            StudyVideoTSDao studyVideoTSDao = new StudyVideoTSDao(WisdomApplication.getInstance());
                                            //判断是否存在
                                            boolean isExist = studyVideoTSDao.isExist(videoId, resourceId, courseVersionId, fileName);
                                            if(!isExist){
                                                StudyVideoTSEntity studyVideoTSEntity = new StudyVideoTSEntity();
                                                studyVideoTSEntity.setResourceId(resourceId);
                                                studyVideoTSEntity.setTsName(fileName);
                                                long fileSize = FileSizeUtil.getFileSize(saveVideoPath + fileName);
                                                studyVideoTSEntity.setTsSize(fileSize);
                                                User user = UserManager.getInstance().getCurrentUser();
                                                // With no logged-in user, the row is saved with an
                                                // empty user id.
                                                studyVideoTSEntity.setUserId(user == null ? "":user.getUserId());
                                                studyVideoTSEntity.setCourseVersionId(courseVersionId);
                                                studyVideoTSEntity.setVideoId(videoId);
                                                studyVideoTSDao.save(studyVideoTSEntity);
                                            }
                                            Log.i(TAG, "下载成功fileName=" + fileName);
                                            // Removes the first entry equal to this URL;
                                            // downloadpath is the value captured before the
                                            // download started.
                                            list.remove(downloadpath);
                                            if (list != null && !list.isEmpty()) {
                                                // Starts the next segment from this callback, so
                                                // segments download strictly one after another.
                                                HttpDownLoad(list, saveVideoPath, resourceId, courseVersionId, videoId, videoName);
                                            }
                                        }
                                        // Reached with an empty list only after the last segment;
                                        // if a recursive call was made just above, this branch is
                                        // skipped.
                                        if (list == null || list.isEmpty()) {//下载完成
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            // The runnable is only queued here, so stopSelf below
                                            // is called before the toast and the Succeeded update
                                            // run.
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Toast.makeText(getApplicationContext(), videoName+"下载成功", Toast.LENGTH_LONG).show();
                                                    //修改下载状态为已下载

                                                    try {
                                                        ContentValues contentValues = new ContentValues();
                                                        contentValues.put(
                                                                "download_state",
                                                                DownloadStateEnum.Succeed.getValue());//下载状态
                                                        int tsCount = list == null || list.isEmpty() ? 0 : list.size();
                                                        contentValues.put("ts_count",tsCount);//ts文件个数
                                                        StudyCourseDao studyCourseDao = new StudyCourseDao(getApplicationContext());
                                                        studyCourseDao.update(videoId, resourceId, courseVersionId,
                                                                contentValues);

                                                    }catch(Exception e){
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                            stopSelf(mStartId);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Log.i(TAG,e.toString());
                                    }
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 服务中的处理程序，用于处理传来的消息，并从其他传递过来的意图中返回结果。
     */
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // handleMessage returns right after starting the Task, so onHandleIntent runs inside
            // the Task and not on the looper thread.
            synchronized (this) {
                //从消息中获取服务线程启动所需的意图（例如：从startService(Intent)而来）
                final Intent intent=(Intent) msg.obj;
                final int startId=msg.arg1;
                //启动后台任务来处理事务
                new Task(){
                    @Override
                    public Object obtainData(Task task, Object taskCondition) throws Exception {
                        onHandleIntent(intent, startId);
                        // Returns the id set just below from AppContext.
                        return task.getTaskID();
                    }
                }.setTaskID(AppContext.getInstance().getTaskID()).start();
            }
        }
    }
}
