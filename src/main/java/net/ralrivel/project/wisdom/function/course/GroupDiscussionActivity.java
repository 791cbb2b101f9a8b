/*
 * Runs a group discussion screen for one task. onCreate reads the ids from the intent and sends
 * three async requests (topic, message list, team info), and every reply comes back through
 * handleMessage, which routes it on msg.arg1 to a handler. A reply with a nonzero arg2 carries an
 * error string that is shown as a toast; otherwise msg.obj holds the parsed entity. The first list
 * reply fills the adapter through handleData and, in live (non-history) mode, starts a
 * LooperThread. That thread polls for messages after mIndex, pausing itself until each poll's
 * reply is handled. mIndex, mList and the adapter are shared by the first load, polling and
 * deletion, and the lifecycle callbacks stop, restart and destroy the poller.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.CustomEditText;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.entity.GetTeamEntity;
import net.ralrivel.project.wisdom.entity.ListTeamDiscussEntity;
import net.ralrivel.project.wisdom.entity.TeamDiscussionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.GroupDiscussionAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.SoftKeyBroadManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 小组讨论详情
 */
public class GroupDiscussionActivity extends SubFragmentActivity implements IActivityHandleMessage, SoftKeyBroadManager.SoftKeyboardStateListener {

    private CustomRecyclerView mCourseInteractionDiscussionRv;
    /**
     * Backing list handed to the adapter's constructor; handleData's first call fills it, and
     * deletions remove from it directly.
     */
    private List<DiscussionListEntity> mList;
    private GroupDiscussionAdapter mDiscussionAdapter;
    private TextView mDiscussionContentTv;
    private RelativeLayout mDiscussionSendRl;
    private Button mDiscussionCloseBtn;
    private ImageView mDiscussionSummaryIv;
    private TextView mDiscussionScoreTv;
    /**
     * Ids taken from the launching intent; they are reused unchanged as request parameters and as
     * extras for the screens opened from here.
     */
    private String mTeamPlanId;
    private String mTeamId;
    private String mClassroomId;
    private String mTaskId;
    private String mInteractionId;
    private String mTaskName;
    /**
     * Team name from the getTeam reply; it stays null until that reply arrives, so the members
     * screen can receive null if opened earlier.
     */
    private String mGroupName;
    /**
     * Created only after the first successful live list reply; it is null before that and after
     * onDestroy, which is why every use checks it.
     */
    private LooperThread mDiscussLooperThread;
    /**
     * Index of the last message known to the client, sent as "index" so the server returns only
     * newer messages; it starts at 0 and is updated from each reply's lastIndex.
     */
    private long mIndex;
    /**
     * History mode: the input and bottom bars are hidden, the history endpoint is used, and there
     * is no polling, long-click delete or summary icon.
     */
    private boolean mIsHistoryTag;
    private ScrollView mCourseInteractionDiscussionSv;
    private CustomEditText mDiscussionContentEt;
    private TextView mDiscussionThemeTv;
    private RelativeLayout mDiscussionBottomRl;
    /**
     * Request code for starting SummaryReportActivity; onActivityResult only passes the result to
     * the base class.
     */
    public static final int SUMMARY_REPORT_REQUEST_CODE=1;
    private Button mActivityDiscussionSendBtn;
    /**
     * Message whose delete request is pending; deleteDiscussHandle removes it from mList when the
     * server confirms, and a second delete issued before that reply replaces it.
     */
    private DiscussionListEntity mEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractionId=getIntent().getStringExtra("interactionId");
        mTaskId=getIntent().getStringExtra("taskId");
        mTaskName=getIntent().getStringExtra("taskName");
        mTeamPlanId=getIntent().getStringExtra("teamPlanId");
        mTeamId=getIntent().getStringExtra("teamId");
        mClassroomId=getIntent().getStringExtra("classroomId");
        mIsHistoryTag=getIntent().getBooleanExtra("isHistoryTag",false);

        setContentView(R.layout.activity_discussion);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.group_discussion));
        // Right header button opens the group members screen, passing the team id and the name
        // that getTeamHandle has stored so far.
        mRightBtn.setText(getString(R.string.group_members));
        mRightBtn.setTextColor(getResources().getColor(R.color.gray_1b9efc));
        mRightBtn.setTextSize(12);
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //讨论组组员
                Intent intent=new Intent(GroupDiscussionActivity.this,DiscussionGroupMembersActivity.class);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("groupName",mGroupName);
                startActivity(intent);
            }
        });
        // Must exist before any list reply, because handleData adds to it on the first load.
        mList=new ArrayList<>();
        initView();

        // The three requests run in parallel and their replies can arrive in any order; each
        // handler touches only its own views.
        initDataTeamDiscussion();
        initDataListTeamDiscussion();
        initDataGetTeam();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void initView() {
        mActivityDiscussionSendBtn = (Button) findViewById(R.id.activity_discussion_send_btn);
        mActivityDiscussionSendBtn.setOnClickListener(this);

        mDiscussionThemeTv = (TextView) findViewById(R.id.discussion_theme_tv);
        mDiscussionContentTv = (TextView) findViewById(R.id.course_interaction_discussion_content);
        mDiscussionContentTv.setOnClickListener(this);

        mDiscussionSendRl = (RelativeLayout) findViewById(R.id.discussion_send_rl);
        // Live discussions show the send area; history discussions are read-only.
        mDiscussionSendRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);

        //关闭按钮
        mDiscussionCloseBtn = (Button) findViewById(R.id.activity_discussion_close_btn);
        mDiscussionCloseBtn.setOnClickListener(this);

        //讨论列表
        mCourseInteractionDiscussionRv = (CustomRecyclerView) findViewById(R.id.course_interaction_discussion_rv);
        mCourseInteractionDiscussionRv.setLayoutManager(new WrapContentLinearLayoutManager(this));

        mDiscussionContentEt= (CustomEditText) findViewById(R.id.discussion_content_et);
        // Returns true only for the IME send action, so other editor actions keep their default
        // handling.
        mDiscussionContentEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag=false;
                // 发送键：发送留言并收起软键盘
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    // The keyboard send action reaches sendMessage without the button, so
                    // sendMessage checks the content for emptiness itself.
                    sendMessage();
                    InputMethodManager imm = (InputMethodManager) GroupDiscussionActivity.this.getSystemService(GroupDiscussionActivity.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(mDiscussionContentEt.getWindowToken(), 0);
                    flag=true;
                }
                return flag;
            }
        });

        mDiscussionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button is enabled only while the input holds at least one character.
                mActivityDiscussionSendBtn.setEnabled(s.length() > 0);
            }
        });
        mDiscussionSummaryIv = (ImageView) findViewById(R.id.discussion_summary_iv);
        mDiscussionSummaryIv.setOnClickListener(this);
        mDiscussionScoreTv = (TextView) findViewById(R.id.discussion_score_tv);

        mDiscussionBottomRl= (RelativeLayout) findViewById(R.id.discussion_bottom_rl);
        mDiscussionBottomRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);
        // Keyboard open events are delivered to onSoftKeyboardOpened, which scrolls to the newest
        // message.
        SoftKeyBroadManager mManager=new SoftKeyBroadManager(mDiscussionContentEt);
        mManager.addSoftKeyboardStateListener(this);
    }

    /**
     * 组讨论数据
     */
    private void initDataTeamDiscussion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETTEAMDISCUSS_URI, Configs.VERSION_1, params, this.getActivityHandler(this), Vars.INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST,
                TeamDiscussionEntity.class);
    }

    /**
     * 组讨论列表
     */
    private void initDataListTeamDiscussion() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("teamPlanId", mTeamPlanId);
        params.put("teamId", mTeamId);
        String method;
        int flag;
        // History requests send neither userId nor index, so the full history comes back; live
        // requests send mIndex, which is 0 on this first call.
        if(mIsHistoryTag){
            method=Urls.HISTORY_LISTHISTORYTEAMDISCUSS_URI;
            flag=590401;
        }else{
            params.put("userId", userManager.getCurrentUser().getUserId());
            params.put("index", String.valueOf(mIndex));
            method=Urls.INTERACTION_CURRENT_LISTTEAMDISCUSS_URI;
            flag=590179;
        }
        // The flag becomes the reply's msg.arg1, so it must equal one of the list cases in
        // handleMessage, or the reply falls to the default branch and is ignored.
        WisdomHttpUtil.sendAsyncPostRequest(method, Configs.VERSION_1, params, this.getActivityHandler(this), flag,
                ListTeamDiscussEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 获取组成员 Method:wisdom.interaction.current.getTeam
     */
    private void initDataGetTeam() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("planId", mTeamPlanId);
        params.put("teamId", mTeamId);
        // The service method name is passed as a literal instead of a Urls constant; the reply is
        // routed by INTERACTION_CURRENT_GETTEAM_REQUEST.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.interaction.current.getTeam", Configs.VERSION_1, params, this.getActivityHandler(this), Vars.INTERACTION_CURRENT_GETTEAM_REQUEST,
                GetTeamEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    /**
     * 解析Method:wisdom.interaction.current.getTeam返回的数据
     */
    private void getTeamHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                GetTeamEntity entity = (GetTeamEntity) msg.obj;
                if (entity != null) {
                    // A missing member or team throws here; the catch prints it and leaves the
                    // summary icon and group name unchanged.
                    int leader = entity.getMember().getLeader();
                    if(mIsHistoryTag){
                        mDiscussionSummaryIv.setVisibility(View.GONE);
                    }else{
                        // The summary report entry is shown only to the team leader and never in
                        // history mode.
                        if(leader == BooleanEnum.True.getValue()){
                            mDiscussionSummaryIv.setVisibility(View.VISIBLE);
                        }else{
                            mDiscussionSummaryIv.setVisibility(View.GONE);
                        }
                    }
                    mGroupName=entity.getTeam().getName();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 删除留言返回的数据
     */
    private void deleteDiscussHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
               // Removal uses equals on the remembered entity; the adapter exists at this point
               // because delete is reachable only from its long-click popup.
               mList.remove(mEntity);
                mDiscussionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析组讨论数据
     */
    private void getTeamDiscussHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                TeamDiscussionEntity entity = (TeamDiscussionEntity) msg.obj;
                if (entity != null) {
                    // The title fills the group_discuss_name template; the full content goes to
                    // the topic view, which starts collapsed and expands on tap.
                    mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name), entity.getTitle()));
                    mDiscussionContentTv.setText(entity.getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析组讨论列表数据
     */
    private void getListTeamDiscussHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ListTeamDiscussEntity entity = (ListTeamDiscussEntity) msg.obj;
                if (entity != null) {
                    // A score of -1 means no score has been given, so the score label is hidden.
                    if (entity.getScore() == -1) {
                        //没成绩
                        mDiscussionScoreTv.setVisibility(View.GONE);
                    } else {
                        mDiscussionScoreTv.setVisibility(View.VISIBLE);
                        mDiscussionScoreTv.setText(String.format(getString(R.string.discussion_score), entity.getScore()));
                    }
                    int lastIndex = entity.getLastIndex();
                    // mIndex is set from the reply before handleData runs, so the poller starts
                    // from this reply's last index even when the list is empty.
                    mIndex = lastIndex;
                    List<DiscussionListEntity> list = entity.getDiscussList();
                    if (list != null && !list.isEmpty()) {
                        handleData(list, lastIndex);
                    }
                    // Polling starts only after a successful, non-null first reply; an error reply
                    // leaves the screen without live updates.
                    if(!mIsHistoryTag){
                        //历史数据不需要刷新
                        startDiscussLooperThread();
                    }
                    LoadingProgressDialog.cancelLoadingDialog();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 解析发送留言返回的数据
     */
    private void submitTeamDiscussHandle(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            // Only the input is cleared; the sent message is not added here but arrives with the
            // next poll, since its index is above the adapter's last one.
            mDiscussionContentEt.setText("");
        }
        LoadingProgressDialog.cancelLoadingDialog();
    }

    /**
     * 启动消息轮训
     */
    private void startDiscussLooperThread() {
        final Map<String, String> httpParams = new HashMap<>();
        // A single params map is reused for every poll and rebuilt on each call, so it always
        // carries the current user and the latest mIndex.
        mDiscussLooperThread = new LooperThread(4, 3000, new LooperThread.Callback() {
            @Override
            public void onLooperCallback(int requesCode) {
                if (mDiscussLooperThread != null) {
                    // Pausing before sending keeps a second poll from going out while one is in
                    // flight; refreshDiscussData resumes the thread after the reply.
                    mDiscussLooperThread.doPause();
                }
                httpParams.clear();
                httpParams.put("interactionId", mInteractionId);
                httpParams.put("teamPlanId", mTeamPlanId);
                httpParams.put("teamId", mTeamId);
                httpParams.put("userId", userManager.getCurrentUser().getUserId());
                httpParams.put("index", String.valueOf(mIndex));

                // Poll replies use their own request code so that they go to refreshDiscussData,
                // not to the first-load handler.
                WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTTEAMDISCUSS_URI, Configs.VERSION_1, httpParams, getActivityHandler(GroupDiscussionActivity.this),
                        Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST, ListTeamDiscussEntity.class);
            }
        });
        mDiscussLooperThread.doStart();
    }

    /**
     * 刷新讨论数据
     */
    private void refreshDiscussData(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            try {
                ListTeamDiscussEntity entity = (ListTeamDiscussEntity) msg.obj;
                if (entity == null) {
                    return;
                }
                // Unlike getTeamHandle, this compares the leader flag with 1 and does not check
                // history mode; polling runs only in live mode.
                int leader = entity.getLeader();
                if(leader == 1){
                    //组长
                    mDiscussionSummaryIv.setVisibility(View.VISIBLE);
                }else{
                    //组员
                    mDiscussionSummaryIv.setVisibility(View.GONE);
                }
                int lastIndex = entity.getLastIndex();
                List<DiscussionListEntity> list = entity.getDiscussList();
                if (list != null && !list.isEmpty()) {
                    handleData(list, lastIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Resumes on both success and error replies, so one failed poll does not stop polling.
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doResume();
        }
    }

    /**
     * 首次创建列表，之后只追加序号大于当前最后一条的留言
     */
    private void handleData(List<DiscussionListEntity> resultList, int lastIndex) {
        boolean needRefresh = false;
        if (resultList == null || resultList.isEmpty()) {
            return;
        }
        // On the first non-empty result the list and adapter are created; in history mode this
        // returns before the long-click delete is attached and before the scroll.
        if (mDiscussionAdapter == null) {
            mList.addAll(resultList);
            mDiscussionAdapter = new GroupDiscussionAdapter(this, mList);
            mCourseInteractionDiscussionRv.setAdapter(mDiscussionAdapter);
            if(mIsHistoryTag){
                return;
            }
            //设置长按消息监听
            mDiscussionAdapter.setOnItemLongClickListener(new GroupDiscussionAdapter.RecyclerViewOnItemLongClickListener() {
                @Override
                public boolean onItemLongClickListener(final DiscussionListEntity entity, View v) {
                    // Long-pressing a message opens a popup whose item deletes that message and
                    // then closes the popup.
                    final DiscussionPopupWindow discussionPopupWindow=new DiscussionPopupWindow(GroupDiscussionActivity.this);
                    discussionPopupWindow.showPopupWindow(v);
                    discussionPopupWindow.setOnItemClickListener(new DiscussionPopupWindow.OnItemClickListener() {
                        @Override
                        public void onItemClick() {
                            deleteMessage(entity);
                            discussionPopupWindow.dismiss();
                        }
                    });
                    return true;
                }
            });
            // After the first load the view is scrolled to the newest message.
            needRefresh = true;
        } else {
            // Appends only messages newer than the adapter's last one. For example, if the adapter
            // ends at 12 and the reply holds 10 to 14, only 13 and 14 are added, so overlapping
            // replies never duplicate messages.
            long lastIndex1 = mDiscussionAdapter.getLastIndex();
            for (DiscussionListEntity itemData : resultList) {
                if (itemData.getIndex() > lastIndex1) {
                    mDiscussionAdapter.addData(itemData);
                    needRefresh = true;
                }
            }
        }
        if (needRefresh) {
            if(!mIsHistoryTag){
               //不是历史数据才需要更新
                mIndex = lastIndex;
            }
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own controls first; the cases below cover this screen's
        // views.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.course_interaction_discussion_content: //点击讨论话题
                hideSoftKeyboard(this);
                // Expanding the topic makes it non-clickable so that only the close button can
                // collapse it again, and it hides the list and bottom bar to give the text the
                // full screen.
                mDiscussionContentTv.setClickable(false);
                mDiscussionContentTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionBottomRl.setVisibility(View.GONE);
                mCourseInteractionDiscussionRv.setVisibility(View.GONE);
                mDiscussionCloseBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_discussion_close_btn: //点击关闭按钮
                mDiscussionContentTv.setClickable(true);
                mDiscussionBottomRl.setVisibility(View.VISIBLE);
                // Overrides the line above, so the bottom bar comes back only in live mode.
                mDiscussionBottomRl.setVisibility(mIsHistoryTag?View.GONE:View.VISIBLE);
                mCourseInteractionDiscussionRv.setVisibility(View.VISIBLE);
                mDiscussionCloseBtn.setVisibility(View.GONE);
                // Collapsing restores the two-line preview of the topic.
                mDiscussionContentTv.setMaxLines(2);
                break;
            case R.id.activity_discussion_send_btn: //发送留言
                sendMessage();
                break;
            case R.id.discussion_summary_iv://提交总结报告
                Intent intent =new Intent(this, SummaryReportActivity.class);
                intent.putExtra("interactionId",mInteractionId);
                intent.putExtra("teamId",mTeamId);
                intent.putExtra("classroomId",mClassroomId);
                // Opens the summary report screen; its result is not read by this activity.
                startActivityForResult(intent,SUMMARY_REPORT_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    /**
     * 发送留言
     */
    private void sendMessage() {
        String content=mDiscussionContentEt.getText().toString();
        if(StringUtil.isEmpty(content)){
            Toast.makeText(this,"发送内容不能为空！", Toast.LENGTH_SHORT).show();
        }else{
            // The loading dialog is closed by handleMessage when the submit reply arrives, whether
            // it succeeds or fails.
            LoadingProgressDialog.showLoadingProgressDialog(this, "发送中，请稍后...");
            Map<String, String> params = new HashMap<String, String>();
            params.put("interactionId", mInteractionId);
            params.put("userId", userManager.getCurrentUser().getUserId());
            params.put("teamId", mTeamId);
            params.put("classroomId", mClassroomId);
            params.put("summed", "2");
            params.put("content", content);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI, Configs.VERSION_1, params, this.getActivityHandler(this), Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST,
                    DiscussionListEntity.class);
        }
    }

    /**
     * 删除留言
     */
    private void deleteMessage(DiscussionListEntity entity) {
        // Remembered so that the delete reply knows which item to remove from the list.
        mEntity=entity;
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("discussId", entity.getDiscussId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REMOVEDISCUSS_URI, Configs.VERSION_1, params, this.getActivityHandler(this), Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST,
                CommitEntity.class);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mDiscussLooperThread != null) {
            // Resumes the poller that onStop halted when the screen comes back to the foreground.
            mDiscussLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDiscussLooperThread != null) {
            // Polling is halted while the screen is not visible.
            mDiscussLooperThread.doStop();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mDiscussLooperThread != null) {
            // The thread is shut down and the field cleared, so a late poll callback or reply
            // finds null and does nothing.
            mDiscussLooperThread.doDestory();
        }
        mDiscussLooperThread = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The summary report's result is not inspected; only the base handling runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply, poll replies included, closes the loading dialog first, so it can close
        // before the other startup requests finish.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.INTERACTION_CURRENT_GETTEAMDISCUSS_REQUREST:
                getTeamDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST:
                submitTeamDiscussHandle(msg);
                break;
            // History and live first-load replies share one handler, because both carry a
            // ListTeamDiscussEntity.
            case Vars.HISTORY_LISTHISTORYTEAMDISCUSS_REQUEST:
            case Vars.INTERACTION_CURRENT_LISTTEAMDISCUSS_REQUREST:
                getListTeamDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST:
                deleteDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_LISTDISCUSS_REFRESH_REQUEST:
                refreshDiscussData(msg);
                break;
            case Vars.INTERACTION_CURRENT_GETTEAM_REQUEST:
                getTeamHandle(msg);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeightInPx) {
        // The adapter exists only after the first non-empty list, so the scroll to the last item
        // is skipped before then.
        if (mDiscussionAdapter != null) {
            mCourseInteractionDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
        }
    }

    @Override
    public void onSoftKeyboardClosed() {
    }
}
