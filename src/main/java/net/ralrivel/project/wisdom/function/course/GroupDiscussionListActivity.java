/*
 * Shows the teams of a classroom discussion handed over by the starting intent and lets the user
 * join one. onCreate reads the interaction, task and classroom ids, the history flag and the team
 * list from the intent, then initView builds the list adapter on that same list. Tapping a team
 * posts a join request, and the reply comes back through the activity handler into handleMessage,
 * which routes it by request code to joinClassRoomTeamHandle. On success, the plan and team ids
 * read back from the request params, with the ids kept from the intent, open
 * GroupDiscussionActivity and this screen finishes.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.HasClassRoomTeamListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.GroupDiscussionListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 分组讨论列表页面
 */
public class GroupDiscussionListActivity extends SubFragmentActivity implements IActivityHandleMessage {
    /**
     * 讨论组表id
     */
    private String mInteractionId;
    /**
     * 任务ID（课堂批次方案预占id）
     */
    private String mTaskId;
    /**
     * 课堂id
     */
    private String mClassRoomId;
    /**
     * 是否历史标志
     */
    private boolean mIsHistoryTag;
    /**
     * 分组讨论列表
     */
    private ListView mGroupDiscussionLv;
    /**
     * 分组讨论适配器
     */
    private GroupDiscussionListAdapter mGroupDiscussionAdapter;
    /**
     * 组别列表
     */
    private List<HasClassRoomTeamListEntity> mTeamList;
    /**
     *  每组人数显示
     */
    private TextView mGroupPeopleCountTv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_discussion_list);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.group_discussion));
        mInteractionId = this.getIntent().getStringExtra("interactionId");
        mTaskId = this.getIntent().getStringExtra("taskId");
        mClassRoomId = this.getIntent().getStringExtra("classroomId");
        mIsHistoryTag = this.getIntent().getBooleanExtra("isHistoryTag", false);
        // The team list has to be read before initView runs, because the adapter is built directly
        // on it.
        mTeamList = (List<HasClassRoomTeamListEntity>) this.getIntent().getSerializableExtra("teamList");
        initView();
        // Only the first team's maximum is checked, and 999 marks an unlimited group, so the
        // per-group count label is hidden; a maximum of 6 keeps it visible. initView must already
        // have run, since it assigns mGroupPeopleCountTv.
        if (mTeamList.get(0).getMaxUserNum() == 999) {// 不限人数时隐藏
            mGroupPeopleCountTv.setVisibility(View.INVISIBLE);
        } else {
            mGroupPeopleCountTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * initView:(初始化控件). <br/>
     */
    private void initView() {
        mGroupPeopleCountTv = (TextView) findViewById(R.id.group_people_count_tv);
        mGroupDiscussionLv = (ListView) findViewById(R.id.group_discussion_lv);
        mGroupDiscussionAdapter = new GroupDiscussionListAdapter(this, mTeamList);
        mGroupDiscussionLv.setAdapter(mGroupDiscussionAdapter);
        // Each tap sends the join request at once; this screen shows no confirmation and no
        // loading dialog for it.
        mGroupDiscussionAdapter.setOnItemClickListener(new GroupDiscussionListAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(HasClassRoomTeamListEntity entity) {
                initDataJoinClassroomTeam(entity);// 用户加入某分组
            }
        });

    }

    /**
     * 加入某分组
     */
    private void initDataJoinClassroomTeam(HasClassRoomTeamListEntity entity) {
        Map<String, String> params = new HashMap<String, String>();
        // The plan and team ids put here are what the success branch later reads back from the
        // response's "params" entry to open the chosen team's discussion.
        params.put("planId", entity.getPlanId());
        params.put("teamId", entity.getId());
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // The reply is delivered as a Message to this activity's handler, with arg1 set to the
        // request code that handleMessage switches on.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_JOINCLASSROOMTEAM_URI, Configs.VERSION_1,
                params, this.getActivityHandler(this), Vars.INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST,
                CommitEntity.class);

    }

    /**
     * 加入某组处理
     * @param msg
     */
    private void joinClassRoomTeamHandle(Message msg) {
        // A non-zero arg2 marks a failed request; obj then carries the text shown in the toast,
        // and the user stays on the list.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                @SuppressWarnings("unchecked")
                HashMap<String, String> params = (HashMap<String, String>) msg.getData().get("params");
                Intent intent = new Intent(GroupDiscussionListActivity.this, GroupDiscussionActivity.class);
                intent.putExtra("interactionId", mInteractionId);
                intent.putExtra("taskId", mTaskId);
                intent.putExtra("teamPlanId", params.get("planId"));
                intent.putExtra("teamId", params.get("teamId"));
                intent.putExtra("classroomId", mClassRoomId);
                intent.putExtra("isHistoryTag", mIsHistoryTag);
                startActivity(intent);
                // Finishing takes the team list off the back stack, so going back from the
                // discussion skips this screen.
                GroupDiscussionListActivity.this.finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Any loading dialog is cancelled first, whatever the request code and whether the request
        // failed.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            // 加入某组
            case Vars.INTERACTION_CURRENT_JOINCLASSROOMTEAM_REQUREST:
                joinClassRoomTeamHandle(msg);
                break;
            default:
                break;
        }

    }
}
