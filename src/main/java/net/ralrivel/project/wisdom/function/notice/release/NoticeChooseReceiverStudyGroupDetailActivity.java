/*
 * Lists the members of one study team, fetched by teamId, and keeps a running count of the ones
 * the user ticks. onCreate reads teamId and calls initData, which sends an async POST. The handler
 * gets the reply with msg.arg1 set to NOTICE_FIND_TEAM_USERS_REQUEST: an arg2 of 0 carries the
 * parsed member data, and any other value carries an error string shown as a toast. The header's
 * right button opens NoticeChooseReceiverDetailActivity, and a 1208 reply from it is passed up to
 * this screen's caller.
 */
package net.ralrivel.project.wisdom.function.notice.release;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.NoticeReceiveTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeChooseReceiverEntity;
import net.ralrivel.project.wisdom.entity.NoticeReceiverUsersEntity;
import net.ralrivel.project.wisdom.entity.NoticeTeamUsersDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.release.adapter.NoticeChooseReceiverStudyGroupListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;

/***
 * 学习小组_选择接受人详情
 */
public class NoticeChooseReceiverStudyGroupDetailActivity extends SubFragmentActivity implements View.OnClickListener {
    private RecyclerView mRecyclerView;//小组成员列表
    private TextView numTxt;
    private NoticeChooseReceiverStudyGroupListAdapter mAdapter;
    private String teamId;
    /**
     * Starts at 0 each time the screen opens, because no count is read from the intent.
     */
    private int totalNum = 0;

    /**
     * 处理信息的方法
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.arg1) {
                case Vars.NOTICE_FIND_TEAM_USERS_REQUEST:
                    if ((msg.arg2) == 0) {
                        final NoticeTeamUsersDataEntity resultDataEntity = (NoticeTeamUsersDataEntity) msg.obj;
                        final List<NoticeReceiverUsersEntity> usersEntities = resultDataEntity.getTeamUserList();
                        // A missing or empty member list leaves the RecyclerView with no adapter
                        // and shows no message.
                        if (usersEntities != null && !usersEntities.isEmpty()) {
                            mAdapter = new NoticeChooseReceiverStudyGroupListAdapter(NoticeChooseReceiverStudyGroupDetailActivity.this, usersEntities, new NoticeChooseReceiverStudyGroupListAdapter.OnItemCheckedListener() {
                                @Override
                                public void OnItemChecked(int position, boolean isChecked) {
                                    //选中后操作
                                    NoticeReceiverUsersEntity entity = mAdapter.getDatas().get(position);
                                    // Each tick adds 1 and each untick subtracts 1, and nothing
                                    // clamps the value. For example, ticking three members and
                                    // unticking one shows 已选择2人.
                                    totalNum = isChecked ? totalNum + 1 : totalNum - 1;
                                    numTxt.setText("已选择" + totalNum + "人");
                                    // Each tick or untick builds a receiver of type OrgUser with
                                    // userCount 1 from the member's user id and real name.
                                    NoticeChooseReceiverEntity result = new NoticeChooseReceiverEntity();
                                    result.setId(entity.getUserId());
                                    result.setName(entity.getRealName());
                                    result.setUserCount(1);
                                    result.setReceiveType(NoticeReceiveTypeEnum.OrgUser.getValue());
                                    resetResultList(isChecked, result);
                                }
                            });
                            mRecyclerView.setAdapter(mAdapter);
                        }
                    } else {
                        // On failure the reply object is cast to String, so the request utility
                        // must put the error text in msg.obj.
                        String m = (String) msg.obj;
                        Toast.makeText(NoticeChooseReceiverStudyGroupDetailActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 生命周期方法
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_choose_receiver_study_group, null);
        setContentView(view, false, true);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE, View.GONE);
        // The right header button shows the next icon and is routed to onClick below.
        mRightImageBtn.setImageResource(R.mipmap.next);
        mRightImageBtn.setOnClickListener(this);
        mTitle.setText("选择接收人");
        // If the caller omits the extra, teamId is null and is still sent as the request
        // parameter.
        teamId = getIntent().getStringExtra("teamId");
        initView();
        initData();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.activity_notice_choose_receiver_study_group_recyclerView);
        //创建布局管理
        LinearLayoutManager receivedLayoutManager = new LinearLayoutManager(this);
        //设置为垂直布局，这也是默认的
        receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        //设置布局管理器
        mRecyclerView.setLayoutManager(receivedLayoutManager);
        numTxt = (TextView) findViewById(R.id.activity_notice_choose_receiver_study_group_num_txt);
        // Shows the starting count of 0 before any member is ticked.
        numTxt.setText("已选择" + totalNum + "人");
    }

    /**
     * 数据初始化
     */
    private void initData() {
        Map<String, String> params = new HashMap<>();
        params.put("teamId", teamId);
        // The reply arrives later through handler, with this request constant as arg1.
        // NoticeTeamUsersDataEntity is the type the handler casts msg.obj to on success.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_FIND_TEAM_USERS_URI, Configs.VERSION_1, params, handler, Vars.NOTICE_FIND_TEAM_USERS_REQUEST, NoticeTeamUsersDataEntity.class);
    }

    private void resetResultList(boolean isChecked, NoticeChooseReceiverEntity result) {
        List<NoticeChooseReceiverEntity> chooseReceiverEntities = new ArrayList<>();
        if (isChecked && !chooseReceiverEntities.contains(result)) {
            chooseReceiverEntities.add(result);
        }
        if (!isChecked && chooseReceiverEntities.contains(result)) {
            chooseReceiverEntities.remove(result);
        }
    }

    /**
     * 生命周期方法
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.base_header_right_image_btn:// 跳转到接收人详情
                intent = new Intent(NoticeChooseReceiverStudyGroupDetailActivity.this, NoticeChooseReceiverDetailActivity.class);
                // Request code 1211 is what onActivityResult matches to recognise this reply.
                startActivityForResult(intent, 1211);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other pair of request and result codes, including a canceled return, keeps this
        // screen open.
        if (1211 == requestCode && 1208 == resultCode) {
            Intent intent = new Intent();
            // data is read without a null check, so a 1208 reply must include an intent. The
            // receiverUsers extra is forwarded as it is, with result code 1212.
            intent.putExtra("receiverUsers", data.getSerializableExtra("receiverUsers"));
            setResult(1212, intent);
            finish();
        }
    }
}
