/*
 * Shows the announcements of one task, lets the user open or delete each one, and offers a header
 * button that opens the publish screen. Each time the screen resumes, initData shows a loading
 * dialog and posts the task id. The reply arrives on the shared handler, which closes the dialog
 * and routes by msg.arg1 to loadAnnouncementDetail or loadDeleteData. A delete starts in
 * deleteAnnouncement, replies on the same handler, and on success reloads the list through
 * initData. The publish button is hidden once either the task or the activity is pending end audit
 * or finished.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.entity.AnnouncementDataEntity;
import net.ralrivel.project.wisdom.entity.AnnouncementEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.common.announcement.AnnouncementDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.announcementmanager.adapter.AnnouncementManagerListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 公告管理Activity
 */
public class AnnouncementManagerActivity extends SubFragmentActivity implements View.OnClickListener {
    /**
     * Kept as the Context for Toasts shown from the handler callbacks.
     */
    private AnnouncementManagerActivity mInstance;
    private RecyclerView mAnnouncementRv;
    private LinearLayout mNoDataLl;
    private AnnouncementManagerListAdapter mAnnouncementManagerListAdapter;
    private String mTaskId;
    private String mActivityId;
    private int mFinishAuditStateTask;
    /**
     * Read from the intent and default to UnStart when missing, which leaves the publish button
     * visible.
     */
    private int mFinishAuditStateActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        //初始化activity
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.announcement_manager_title)));
        getRightBtn().setText(String.format(getString(R.string.announcement_release_title)));
        getRightBtn().setOnClickListener(this);
        setContentView(R.layout.activity_announcement_manager);
        //初始化界面
        mAnnouncementRv = (RecyclerView) findViewById(R.id.announcement_manager_rv);
        mAnnouncementRv.setLayoutManager(new LinearLayoutManager(this));
        mNoDataLl = (LinearLayout) findViewById(R.id.announcement_manager_no_data_ll);
        // taskId is sent with both the list and the delete requests, while activityId is only
        // passed on to the publish screen.
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());
        // Either state alone is enough to hide the button. For example, a task still UnStart with
        // an activity already Finished still hides it.
        getRightBtn().setVisibility((mFinishAuditStateTask == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateTask == ActivityStateEnum.Finished.getValue() || mFinishAuditStateActivity == ActivityStateEnum.EndingPendingAudit.getValue() || mFinishAuditStateActivity == ActivityStateEnum.Finished.getValue()) ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the list after returning from the publish
        // or detail screens.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // The handler cancels this dialog when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // The reply reaches handler tagged with the list request code and is parsed as
        // AnnouncementEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST, AnnouncementEntity.class);
    }

    /**
     * 加载公告列表
     * @param msg
     */
    private void loadAnnouncementDetail(Message msg) {
        // A nonzero arg2 marks failure, and msg.obj then holds the message text. Zero means
        // msg.obj holds the parsed entity.
        if(msg.arg2 != 0) {
            String message = (String) msg.obj;
            Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
        } else {
            try {
                AnnouncementEntity result = (AnnouncementEntity) msg.obj;
                // A null result leaves the list and empty-state views as they were.
                if (result != null) {
                    List<AnnouncementDataEntity> announcementList = result.getPaginateData();
                    if (announcementList != null && !announcementList.isEmpty()) {
                        mAnnouncementRv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);
                        // A fresh adapter is built on every load, so a reload after a delete
                        // replaces all rows at once.
                        mAnnouncementManagerListAdapter = new AnnouncementManagerListAdapter(this, announcementList);
                        mAnnouncementManagerListAdapter.setOnItemClickListener(new AnnouncementManagerListAdapter.OnItemClickListener(){

                            @Override
                            public void onItemClick(AnnouncementDataEntity itemData) {
                                Intent intent = new Intent(AnnouncementManagerActivity.this, AnnouncementDetailActivity.class);
                                // The detail screen receives only the announcement id.
                                intent.putExtra("announcementId", itemData.getId());
                                startActivity(intent);
                            }

                            @Override
                            public void onItemDelete(AnnouncementDataEntity itemData) {
                                // A null item is ignored and no delete request is sent.
                                if (itemData != null) {
                                    deleteAnnouncement(itemData.getId());
                                }
                            }
                        });
                        mAnnouncementRv.setAdapter(mAnnouncementManagerListAdapter);
                    } else {
                        // A null or empty page swaps the list for the empty-state layout.
                        mAnnouncementRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a failed cast of msg.obj, is only printed, and the views
                // keep their previous state.
                e.printStackTrace();
            }
        }
    }

    private void loadDeleteData(Message msg) {
        if(msg.arg2 != 0) {
            String message = (String) msg.obj;
            // On failure a fixed delete-failed text is shown instead of the server's message.
            Toast.makeText(mInstance, getString(R.string.announcement_manager_delete_failed_tip), Toast.LENGTH_SHORT).show();
        } else {
            try {
                Toast.makeText(mInstance, getString(R.string.announcement_manager_delete_success_tip), Toast.LENGTH_SHORT).show();
                // On success the whole list is fetched again, so the deleted row disappears.
                initData();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A Handler built with no Looper uses the constructing thread's Looper, here the main thread,
     * so the load methods can touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is closed before dispatch, so it also closes for an unknown request code.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTLIST_REQUREST :
                    loadAnnouncementDetail(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST :
                    loadDeleteData(msg);
                    break;
                default :
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // The base class still gets the click before the publish button is checked.
        super.onClick(v);
        if (v.getId() == R.id.base_header_right_btn) {
            //跳转到公告发布页面
            Intent intent = new Intent(this, AnnouncementReleaseActivity.class);
            // The publish screen gets both the task and the activity ids.
            intent.putExtra("taskId", mTaskId);
            intent.putExtra("activityId", mActivityId);
            startActivity(intent);
        }
    }

    /**
     * 删除公告
     * @param announcementId 公告ID
     */
    private void deleteAnnouncement(String announcementId) {
        // Shows a deleting message, and the handler closes the dialog when the reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this, getString(R.string.announcement_manager_delete_tip));
        Map<String, String> params = new HashMap<>();
        params.put("announcementId", announcementId);
        // The task id goes with the announcement id on every delete request.
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_URI, Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ANNOUNCEMENTREMOVE_REQUEST, CommonEntity.class);
    }
}
