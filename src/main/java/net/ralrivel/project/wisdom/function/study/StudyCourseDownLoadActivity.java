/*
 * Lets the user pick videos of one course version and queue them for offline caching. onCreate
 * posts a course-info request, and its reply reaches the shared handler, which splits topics in
 * two. Virtual topics give up their videos to a flat top-level RecyclerView list. Ordinary topics
 * become groups of an expandable list, sorted by sequence. Each adapter keeps its own checked
 * selection; the download button merges both and hands them to DownloadVideoManager. A second path
 * requests video URLs, records each video in StudyCourseDao, fetches its m3u8 playlist and starts
 * StudyDownLoadService with the segment list.
 */
package net.ralrivel.project.wisdom.function.study;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import net.ralrivel.project.corelib.utils.FileSizeUtil;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.corelib.utils.HttpDownLoadUtil;
import net.ralrivel.project.corelib.utils.NetWorkUtils;
import net.ralrivel.project.corelib.utils.SDCardUtil;
import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.dialog.NewConfirmAlertDialog;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.StudyCourseDao;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.dictionary.DownloadStateEnum;
import net.ralrivel.project.wisdom.entity.StudyCourseInfoDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseListDetailEntity;
import net.ralrivel.project.wisdom.entity.StudyCourseVideoListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.adapter.CourseLevelDownloadVideoListAdapter;
import net.ralrivel.project.wisdom.function.study.adapter.StudyDownloadListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.DownloadVideoManager;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.service.StudyDownLoadService;
import net.ralrivel.project.wisdom.utils.M3u8Util;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class StudyCourseDownLoadActivity extends SubFragmentActivity implements OnClickListener {

    private static final String TAG  = "DownLoadActivity";
    private static int taskId;
    private ImageView mHeaderLeftReturn, mCourseDownLoad;
    private TextView mAvailableSpace, mTVCourseName;
    private ExpandableListView listView;
    private StudyDownloadListAdapter mStudyDownloadListAdapter;
    private CourseLevelDownloadVideoListAdapter mCourseLevelDownloadVideoListAdapter; // 课程顶层的视频下载数据列表
    private List<String> mlistVideoPath;
    List<StudyCourseVideoListEntity> mListVieodetail;
    /**
     * Course name, course version id and train id come from the launching intent in onCreate and
     * are copied onto every video entity and database row built here.
     */
    private String mCourseName;
    private String mCourseVersionId;
    private String mTrainId;

    private AlertDialog                 StudyDownLoadDialog;
    private long                        mSDFreeSize;
    /**
     * Holds the last toast built by disToast.
     */
    private Toast                       toast;

    /**
     * Set only when the course-info request succeeds; null until then.
     */
    private StudyCourseInfoDetailEntity mStudyCourseInfoDetailEntity;
    private RecyclerView mCourseLevelRecyclerView; // 课程顶层的视频列表

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_study_download, null);
        setContentView(true, view);
        mAvailableSpace = (TextView) findViewById(R.id.available_space_txt);
        mTVCourseName = (TextView) findViewById(R.id.base_header_title);
        mCourseDownLoad = (ImageView) findViewById(R.id.course_download);
        mCourseDownLoad.setOnClickListener(this);
        mHeaderLeftReturn = (ImageView) findViewById(R.id.header_left_return);
        mHeaderLeftReturn.setOnClickListener(this);
        // 课程顶层的视频下载列表控件
        mCourseLevelRecyclerView = (RecyclerView) findViewById(R.id.course_level_RecyclerView);
        AdapterHeightLinearLayoutManager layoutManager = new AdapterHeightLinearLayoutManager(this);
        mCourseLevelRecyclerView.setLayoutManager(layoutManager);

        listView = (ExpandableListView) findViewById(R.id.download_expendlist);
        // Free storage is read and formatted once at creation and is not refreshed while the
        // screen stays open.
        String freeSize = FileSizeUtil.FormetFileSize(SDCardUtil.getSDFreeSize());
        mAvailableSpace.setText("可用空间" + freeSize);

        Intent intent = getIntent();
        mCourseVersionId = intent.getStringExtra("courseVersionId");
        mCourseName = intent.getStringExtra("courseName");
        mTrainId = getIntent().getStringExtra("trainId");
        mTVCourseName.setText(mCourseName);

        // Requires a logged-in user, since getCurrentUser() is dereferenced directly.
        String userId = UserManager.getInstance().getCurrentUser().getUserId();
        Map<String, String> params = new HashMap<>();
        params.put("courseVersionId", mCourseVersionId);
        params.put("userId", userId);

        // The loading dialog shown here is closed at the top of the handler, whatever kind of
        // message arrives first.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is delivered to handler with arg1 set to USER_COURSEINFO_REQUEST and its body
        // parsed as a StudyCourseInfoDetailEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.USER_COURSEINFO_URI, Configs.VERSION_1, params, handler, Vars.USER_COURSEINFO_REQUEST, StudyCourseInfoDetailEntity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Created on the main thread while the activity is built, so replies run there. msg.arg1 names
     * the request kind. arg2 == 0 means success, with msg.obj holding the parsed result; any other
     * arg2 means msg.obj is an error text shown as a toast.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.FIND_STUDY_COURSE_VIDEOPATH: {
                    if (msg.arg2 == 0) {
                        // Reply body maps each resource id to its video URL.
                        HashMap<String, String> resultMap = (HashMap<String, String>) msg.obj;
                        StudyCourseDao studyCourseDao = new StudyCourseDao(StudyCourseDownLoadActivity.this);
                        Iterator<Entry<String, String>> iter = resultMap.entrySet().iterator();
                        while (iter.hasNext()) {
                            Entry<String, String> entry = iter.next();
                            final String resourceId = entry.getKey();
                            final String videoUrl = entry.getValue();
                            // Finds the selected entity for this id in either adapter's checked
                            // map; the id must be among the current selections for the fields read
                            // from it below.
                            final StudyCourseVideoListEntity studyCouseVideoListEntity = getStudyCourseVideoListEntity(resourceId);
                            String videopath = videoUrl;
                            // For a URL ending in "/v/abc.m3u8", the file name is "abc.m3u8" and
                            // the folder is STUDY_LOCAL_FILES_SAVE_PATH + "abc/", so each video
                            // gets its own directory.
                            final String saveFileName = getVedioName(videopath);
                            String saveFilePathName = getFilePathName(videopath);
                            final String saveFilePath = Configs.STUDY_LOCAL_FILES_SAVE_PATH + saveFilePathName + "/";
                            try {
                                // A row is matched on video id, resource id and course version
                                // together. If none exists, a full row is inserted in the
                                // Downloading state. Otherwise only download_state is reset to
                                // Downloading and the other columns are kept.
                                if (!studyCourseDao.isExist(studyCouseVideoListEntity.getId(), resourceId, mCourseVersionId)) {
                                    StudyCourseVideoListEntity entity = new StudyCourseVideoListEntity();
                                    entity.setName(studyCouseVideoListEntity.getName());
                                    entity.setResourceId(resourceId);
                                    entity.setVideoUrl(videoUrl);
                                    entity.setLocalPath(saveFilePath);
                                    entity.setGroupName(studyCouseVideoListEntity.getGroupName());
                                    entity.setUserId(userManager.getCurrentUser().getUserId());
                                    entity.setCourseName(mCourseName);
                                    entity.setCourseVersionId(mCourseVersionId);
                                    entity.setVideoId(studyCouseVideoListEntity.getId());
                                    entity.setDownloadState(DownloadStateEnum.Downloading.getValue());
                                    studyCourseDao.save(entity);
                                } else {
                                    ContentValues values = new ContentValues();
                                    values.put("download_state", DownloadStateEnum.Downloading.getValue());
                                    studyCourseDao.update(studyCouseVideoListEntity.getId(), resourceId, mCourseVersionId,
                                            values);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Fetches the playlist at videopath into saveFilePath under
                            // saveFileName and reports through the inner handler.
                            HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(videopath, saveFilePath);
                            downLoadUtil.downAndSavefile(saveFileName, new Handler() {

                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    LoadingProgressDialog.cancelLoadingDialog();
                                    switch (msg.arg1) {
                                        // arg2 == -1 on this result code means the save failed:
                                        // the user is told and the row is marked Failed so it can
                                        // be retried later.
                                        case 629145:
                                            if (msg.arg2 == -1) {
                                                Toast.makeText(WisdomApplication.getInstance(),
                                                        studyCouseVideoListEntity.getName() + "保存视频失败，存储空间不足或网络状态不佳，请稍后重试！", Toast.LENGTH_LONG).show();
                                                try {
                                                    ContentValues values = new ContentValues();
                                                    values.put("download_state", DownloadStateEnum.Failed.getValue());
                                                    studyCourseDao.update(studyCouseVideoListEntity.getId(),
                                                            resourceId, mCourseVersionId, values);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            } else {
                                                String resultPath = (String) msg.obj;
                                                // msg.obj carries the saved file name. The message
                                                // is acted on only when that name matches this
                                                // video's playlist.
                                                if (saveFileName.equals(resultPath)) {
                                                    if (msg.arg2 >= 0) {
                                                        // Parses the saved local playlist, passing the
                                                        // source URL along, into the list of segment URLs.
                                                        ArrayList<String> list = M3u8Util.m3u8ParserForHttpUrl(
                                                                saveFilePath + saveFileName, videopath);
                                                        try {
                                                            ContentValues values = new ContentValues();
                                                            // Stores the segment count, or 0 when parsing gave
                                                            // null or an empty list.
                                                            values.put(
                                                                    "ts_count",
                                                                    list != null && !list.isEmpty() ? list.size() : 0);
                                                            studyCourseDao.update(studyCouseVideoListEntity.getId(),
                                                                    resourceId, mCourseVersionId, values);

                                                            // The service receives the segment list plus the ids
                                                            // that locate this video's database row, so it can
                                                            // update the row as segments arrive.
                                                            Intent intent = new Intent(StudyCourseDownLoadActivity.this, StudyDownLoadService.class);
                                                            intent.putStringArrayListExtra("list", list);
                                                            intent.putExtra("saveVideoPath", saveFilePath);
                                                            intent.putExtra("resourceId", resourceId);
                                                            intent.putExtra("courseVersionId", mCourseVersionId);
                                                            intent.putExtra("videoId", studyCouseVideoListEntity.getId());
                                                            intent.putExtra("videoName", studyCouseVideoListEntity.getName());
                                                            startService(intent);
                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                            Log.i(TAG, e.toString());
                                                        }
                                                    }
                                                }
                                            }
                                    }
                                }
                            });
                        }
                    }
                    else if (msg.arg2 != 0) {
                        // Any non-zero arg2 leaves an error text in msg.obj.
                        String m = (String) msg.obj;
                        Toast.makeText(StudyCourseDownLoadActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                case Vars.USER_COURSEINFO_REQUEST: {
                    if (msg.arg2 == 0) {
                        mStudyCourseInfoDetailEntity = (StudyCourseInfoDetailEntity) msg.obj;
                        // A null body leaves both lists without adapters, so the download button
                        // later reports that nothing is selected.
                        if (mStudyCourseInfoDetailEntity != null) {
                            List<StudyCourseListDetailEntity> topicList = mStudyCourseInfoDetailEntity.getTopicList();
                            List<StudyCourseListDetailEntity> resultTopicList = new ArrayList<>();
                            List<StudyCourseVideoListEntity> resultVideoList = new ArrayList<>();
                            for (StudyCourseListDetailEntity topic : topicList) {
                                // Virtual topics get no group row; their videos are collected into
                                // the flat course-level list. Each pass sets the topic fields on
                                // every video gathered so far, not only on this topic's videos.
                                if (topic.getIsVirtual() == BooleanEnum.True.getValue()) {
                                    resultVideoList.addAll(topic.getVideoList());
                                    if (resultVideoList != null && !resultVideoList.isEmpty()) {
                                        for (StudyCourseVideoListEntity itemVideo : resultVideoList) {
                                            itemVideo.setGroupName(topic.getName());
                                            itemVideo.setCourseVersionId(mCourseVersionId);
                                            itemVideo.setCourseName(mCourseName);
                                            itemVideo.setTrainId(mTrainId);
                                        }
                                    }
                                } else {
                                    // Ordinary topics keep their own video lists, get the same
                                    // course fields and become groups.
                                    List<StudyCourseVideoListEntity> itemVideoList = topic.getVideoList();
                                    if (itemVideoList != null && !itemVideoList.isEmpty()) {
                                        for (StudyCourseVideoListEntity itemVideo : itemVideoList) {
                                            itemVideo.setGroupName(topic.getName());
                                            itemVideo.setCourseVersionId(mCourseVersionId);
                                            itemVideo.setCourseName(mCourseName);
                                            itemVideo.setTrainId(mTrainId);
                                        }
                                    }
                                    resultTopicList.add(topic);
                                }
                            }

                            // The top-level RecyclerView is made visible only when at least one
                            // virtual-topic video exists; otherwise it keeps its layout
                            // visibility.
                            if (resultVideoList != null && !resultVideoList.isEmpty()) {
                                mCourseLevelRecyclerView.setVisibility(View.VISIBLE);
                                mCourseLevelDownloadVideoListAdapter = new CourseLevelDownloadVideoListAdapter(StudyCourseDownLoadActivity.this, resultVideoList);
                                mCourseLevelRecyclerView.setAdapter(mCourseLevelDownloadVideoListAdapter);
                            }

                            if (resultTopicList != null && !resultTopicList.isEmpty()) {
                                // Ascending by sequence: topics with sequences 3, 1 and 2 come out
                                // as 1, 2, 3.
                                Collections.sort(resultTopicList, new Comparator<StudyCourseListDetailEntity>() {
                                    public int compare(StudyCourseListDetailEntity o1, StudyCourseListDetailEntity o2) {
                                        return o1.getSequence() - o2.getSequence();
                                    }
                                });

                                mStudyDownloadListAdapter = new StudyDownloadListAdapter(StudyCourseDownLoadActivity.this, resultTopicList);
                                listView.setAdapter(mStudyDownloadListAdapter);

                                // Flips the topic's own expand flag and redraws the list. When the
                                // topic has no videos, it returns true to consume the click, so no
                                // empty group opens. Otherwise it returns false, and the list
                                // expands or collapses the group as usual.
                                listView.setOnGroupClickListener(new OnGroupClickListener() {
                                    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                                        StudyCourseListDetailEntity studyCourseListDetailEntity = resultTopicList.get(groupPosition);
                                        studyCourseListDetailEntity.setExtend(!studyCourseListDetailEntity.isExtend());
                                        mStudyDownloadListAdapter.notifyDataSetChanged();
                                        List<StudyCourseVideoListEntity> videoList = studyCourseListDetailEntity.getVideoList();
                                        return videoList == null || videoList.isEmpty();
                                    }
                                });
                                // The adapter itself handles clicks on individual videos, which is
                                // where checked selections change.
                                listView.setOnChildClickListener(mStudyDownloadListAdapter);
                            }
                        }
                    } else if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(StudyCourseDownLoadActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }

                default:
                    break;
            }
        };
    };

    /**
     * Looks up a selected video by resource id. The topic adapter is checked first, then the
     * course-level adapter. When both hold the id, the course-level entry wins; when neither does,
     * the result is null.
     */
    private StudyCourseVideoListEntity getStudyCourseVideoListEntity(String resourceId) {
        StudyCourseVideoListEntity entity = null;
        if (mStudyDownloadListAdapter != null) {
            Map<String, StudyCourseVideoListEntity> downloadMap = mStudyDownloadListAdapter.getCheckedDataMap();
            if (downloadMap.containsKey(resourceId)) {
                entity = downloadMap.get(resourceId);
            }
        }
        if (mCourseLevelDownloadVideoListAdapter != null) {
            Map<String, StudyCourseVideoListEntity> downloadMap = mCourseLevelDownloadVideoListAdapter.getCheckedDataMap();
            if (downloadMap.containsKey(resourceId)) {
                entity = downloadMap.get(resourceId);
            }
        }
        return entity;
    }

    /**
     * Concatenates the checked videos, topic groups first and course-level list second, without
     * removing duplicates. It never returns null; with no adapters or no selections it returns an
     * empty list.
     */
    @SuppressWarnings("unchecked")
    private List<StudyCourseVideoListEntity> getCheckedResourceData() {
        List<StudyCourseVideoListEntity> resourceDataList = new ArrayList<>();
        if (mStudyDownloadListAdapter != null) {
            List<StudyCourseVideoListEntity> checkedDataList = mStudyDownloadListAdapter.getCheckedDataList();
            if (checkedDataList != null && !checkedDataList.isEmpty()) {
                resourceDataList.addAll(checkedDataList);
            }
        }
        if (mCourseLevelDownloadVideoListAdapter != null) {
            List<StudyCourseVideoListEntity> checkedDataList = mCourseLevelDownloadVideoListAdapter.getCheckedDataList();
            if (checkedDataList != null && !checkedDataList.isEmpty()) {
                resourceDataList.addAll(checkedDataList);
            }
        }

        return resourceDataList;
    }

    /**
     * Collects checked resource ids in the same order as getCheckedResourceData.
     */
    private List<String> getCheckedResourceIds() {
        List<String> resourceIds = new ArrayList<>();
        if (mStudyDownloadListAdapter != null) {
            resourceIds.addAll(mStudyDownloadListAdapter.getCheckedResourceIds());
        }
        if (mCourseLevelDownloadVideoListAdapter != null) {
            resourceIds.addAll(mCourseLevelDownloadVideoListAdapter.getCheckedResourceIds());
        }
        return resourceIds;
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: a selection must exist, some network must be connected, and on
        // mobile data without Wi-Fi the user must confirm before anything is queued.
        if (v.getId() == mCourseDownLoad.getId()) {
            final List<StudyCourseVideoListEntity> resourceDataList = getCheckedResourceData();
            if (resourceDataList == null || resourceDataList.isEmpty()) {
                Toast.makeText(WisdomApplication.getInstance(), "请选择要下载的视频！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetWorkUtils.checkNetworkStatus(this)) {
                Toast.makeText(WisdomApplication.getInstance(), "你处在非网络环境，请检查网络连接后重试！", Toast.LENGTH_SHORT).show();
                return;
            }
            if (!NetWorkUtils.checkWifiNetWork(this) && NetWorkUtils.checkMobileNetWork(this)) {
                NewConfirmAlertDialog dialog = new NewConfirmAlertDialog(this, getString(R.string.study_download_tip),
                        "暂不缓存", "继续缓存");
                // The confirm button text is gray and the cancel button text royal blue.
                dialog.setConfirmButtonTextColor(R.color.gray);
                dialog.setCancelButtonTextColor(R.color.royalblue);
                // Final copy so both anonymous listeners can dismiss the dialog.
                final NewConfirmAlertDialog finalDialog = dialog;
                dialog.showDialog(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        finalDialog.dismiss();
                    }
                }, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Only the second button, the one that continues caching, queues the
                        // download; the first just closes the dialog.
                        downloadVideo(resourceDataList);
                        finalDialog.dismiss();
                    }
                });
            } else {
                downloadVideo(resourceDataList);
            }
        }
        // Tested separately from the download button, so a click on the back arrow just closes the
        // screen.
        if (v.getId() == mHeaderLeftReturn.getId()) {
            this.finish();
        }
    };

    /**
     * Hands the whole selection to the DownloadVideoManager singleton, shows the centered notice
     * and closes the screen. Null or empty input does nothing, though onClick already blocks an
     * empty selection.
     */
    private void downloadVideo(List<StudyCourseVideoListEntity> resourceDataList) {
        if (resourceDataList != null && !resourceDataList.isEmpty()) {
            DownloadVideoManager.getInstance().addDataList(resourceDataList);
            disToast("下载开始，可在[缓存管理]中进行管理");
            this.finish();
        }
    }

    /**
     * Sends the ids as a JSON array. The reply is tagged FIND_STUDY_COURSE_VIDEOPATH, so it goes
     * to the handler's first case and is parsed as a map from id to URL.
     */
    private void download(List<String> resourceIds) {
        Map<String, String> params = new HashMap<>();
        params.put("resourceIds", GsonUtils.toJson(resourceIds));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_COURCSE_VIDEO_PATH, Configs.VERSION_1, params, handler, Vars.FIND_STUDY_COURSE_VIDEOPATH, new TypeToken<HashMap<String, String>>() {
        });

        // The notice and finish() run at once, without waiting for the reply; the URL map is
        // handled by the handler afterwards.
        disToast("下载开始，可在[缓存管理]中进行管理");
        this.finish();
    }

    /**
     * Returns the text after the last '/', so "a/b/c.ts" gives "c.ts". With no slash, lastIndexOf
     * gives -1 + 1 = 0 and the whole string comes back.
     */
    private String getVedioName(String resourceUrl) {
        int number = resourceUrl.lastIndexOf("/") + 1;
        String resourceName = resourceUrl.substring(number);
        return resourceName;
    }

    private String getFilePathName(String resourceUrl) {
        int begin = resourceUrl.lastIndexOf("/") + 1;
        int end = resourceUrl.lastIndexOf(".");
        String filePathName = resourceUrl.substring(begin, end);
        return filePathName;
    }

    @SuppressLint("HandlerLeak")
    private void HttpDownLoad(final List<String> list, final String saveVideoPath) {
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                final String downloadpath = list.get(i);
                final String fileName = getVedioName(downloadpath);
                HttpDownLoadUtil downLoadUtil = new HttpDownLoadUtil(downloadpath, saveVideoPath);
                downLoadUtil.downAndSavefile(fileName, new Handler() {

                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        LoadingProgressDialog.cancelLoadingDialog();
                        switch (msg.arg1) {
                            case 629145:
                                if (msg.arg2 == -1) {
                                    Toast.makeText(StudyCourseDownLoadActivity.this, "保存视频失败，存储空间不足或网络状态不佳，请稍后重试！",
                                            Toast.LENGTH_LONG).show();
                                    break;
                                } else {
                                    String resultPath = (String) msg.obj;
                                    if (fileName.equals(resultPath)) {
                                        if (msg.arg2 == 1) {

                                        }
                                        if (msg.arg2 == 0) {
                                            // On arg2 == 0, the finished URL is removed from the
                                            // shared list. The method is then called again with
                                            // what remains, and it starts downloads for every
                                            // remaining URL again.
                                            list.remove(downloadpath);
                                            if (!list.isEmpty()) {
                                                HttpDownLoad(list, saveVideoPath);
                                                Toast.makeText(StudyCourseDownLoadActivity.this, "下载完成！", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    }
                                }
                        }
                    }
                });
            }
        }
    }

    /**
     * Static so any Context can use it; true only when the system's Wi-Fi network info reports a
     * connected state.
     */
    public static boolean isWifiConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetworkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiNetworkInfo.isConnected();
    }

    /**
     * Builds a short toast centered on screen from the application context, so it can outlive this
     * activity. The download icon is inserted at index 0 of the default toast view, placing it
     * before the text. This relies on that view being a LinearLayout.
     */
    private void disToast(String text) {
        toast = Toast.makeText(WisdomApplication.getInstance(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        LinearLayout toastView = (LinearLayout) toast.getView();
        ImageView imageCodeProject = new ImageView(this);
        imageCodeProject.setImageResource(R.mipmap.manage_download);
        toastView.addView(imageCodeProject, 0);
        toast.show();
    }
}
