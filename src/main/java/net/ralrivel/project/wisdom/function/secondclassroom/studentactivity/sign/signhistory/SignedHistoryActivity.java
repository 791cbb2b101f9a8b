/*
 * Shows the current user's sign-in history for one activity and task as an expandable list grouped
 * by the map keys the server returns. onCreate must run initView, then initData, then loadData in
 * that order, because the reply handler writes into views and lists those two steps create. The
 * server reply reaches mHandler, which passes it to userRollcallHistory. That method turns each
 * map entry into one group title and one child list, builds a SignedHistoryAdapter over these
 * shared lists, and keeps every group expanded. An empty or failed reply shows the no-data layout
 * instead.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.sign.signhistory;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UserRollcallHistory;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生-签到的详情-签到历史页面
 */
public class SignedHistoryActivity extends SubFragmentActivity {

    //显示签到历史记录
    private ExpandableListView mSignedHistoryELv;

    //父条目类型数据
    private List<String> mUserRollcallHistoryParentData;

    //子条目类型数据
    private List<List<UserRollcallHistory>> mUserRollcallHistoryChildData;

    //Adapter
    private SignedHistoryAdapter mAdapter;

    //活动的Id接收
    private String mActivityId;

    //考勤的Id接收
    private String mTaskId;

    //没有数据显示
    private LinearLayout mNoDataLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signedhistory);

        //设置头部布局
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.student_sign_history)));

        initView();
        initData();
        loadData();
    }

    public void initView() {
        mSignedHistoryELv = (ExpandableListView) findViewById(R.id.elv_signedhistory);
        mNoDataLayout = (LinearLayout) findViewById(R.id.ll_stu_sign_history_no_data);
    }

    /**
     * The lists are created here once and appended to by the reply handler. The ids must be passed
     * as "taskId" and "activityId" intent extras.
     */
    public void initData() {
        mUserRollcallHistoryParentData = new ArrayList<String>();
        mUserRollcallHistoryChildData = new ArrayList<List<UserRollcallHistory>>();
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
    }

    /**
     * The TypeToken tells the HTTP helper to parse the body as a map from a group key to that
     * group's records, which is the type userRollcallHistory casts msg.obj to.
     */
    public void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", mActivityId);
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERROLLCALLHISTORY,
                Configs.VERSION_1,
                params,
                mHandler,
                Vars.EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST,
                new TypeToken<Map<String, List<UserRollcallHistory>>>() {
                });
    }

    /**
     * arg1 identifies which request the reply belongs to, and only the history request is handled.
     * The loading dialog is cancelled for every reply.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERROLLCALLHISTORY_REQUEST:
                    userRollcallHistory(msg);
                    break;
            }
        }

    };

    /**
     * 显示活动的签到历史记录
     */
    public void userRollcallHistory(Message msg) {
        // An arg2 of 0 means the request succeeded and obj holds the parsed map. Otherwise obj is
        // treated as a message String.
        if (msg.arg2 == 0) {
            try {
                Map<String, List<UserRollcallHistory>> userSignedList = (Map<String, List<UserRollcallHistory>>) msg.obj;

                // *显示数据
                if (userSignedList != null && !userSignedList.isEmpty()) {
                    // The list is shown and the no-data layout hidden only when at least one group
                    // is present. A null or empty map takes the else branch.
                    mNoDataLayout.setVisibility(View.INVISIBLE);
                    mSignedHistoryELv.setVisibility(View.VISIBLE);
                    // *按考勤日期分组
                    for (Iterator<Map.Entry<String, List<UserRollcallHistory>>> iterator = userSignedList.entrySet().iterator(); iterator.hasNext(); ) {
                        // Keys and values are appended in the same iteration, so group i's title
                        // and children always share index i in the two lists the adapter reads.
                        Map.Entry<String, List<UserRollcallHistory>> entity = iterator.next();
                        mUserRollcallHistoryParentData.add(entity.getKey());
                        mUserRollcallHistoryChildData.add(entity.getValue());
                    }

                    // *将一阶父布局和二阶子布局的数据赋予给Adapter
                    mAdapter = new SignedHistoryAdapter(mUserRollcallHistoryParentData, mUserRollcallHistoryChildData, this);

                    // *除去默认的显示的多余阶级
                    mSignedHistoryELv.setGroupIndicator(null);

                    // *先解决父布局禁止打开
                    mSignedHistoryELv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // Returning true consumes the group click, so the user cannot collapse
                            // a group that is expanded below.
                            return true;
                        }
                    });

                    // *子条目的点击事件
                    mSignedHistoryELv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            // Returning false leaves child clicks to the list's default handling.
                            return false;
                        }
                    });
                    // The adapter is set before the expand loop because expandGroup works on
                    // groups the adapter reports.
                    mSignedHistoryELv.setAdapter(mAdapter);

                    // *默认父布局条目全部展开
                    for (int i = 0; i < mAdapter.getGroupCount(); i++) {
                        // Expanding every group, together with the blocked group clicks, keeps all
                        // records visible at once.
                        mSignedHistoryELv.expandGroup(i);
                    }
                } else {
                    // A successful reply with no records gets the same empty-state layout as a
                    // failure, but no toast.
                    mNoDataLayout.setVisibility(View.VISIBLE);
                    mSignedHistoryELv.setVisibility(View.INVISIBLE);
                }

            } catch (Exception e) {
            }
        } else {
            // For a failure, obj is cast directly to String and shown as a toast next to the
            // empty-state layout.
            String m = (String) msg.obj;
            mNoDataLayout.setVisibility(View.VISIBLE);
            mSignedHistoryELv.setVisibility(View.INVISIBLE);
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }
    }
}
