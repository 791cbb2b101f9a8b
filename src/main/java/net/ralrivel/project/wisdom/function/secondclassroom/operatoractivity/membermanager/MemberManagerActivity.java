/*
 * Shows the members of one task as a paged list, lets an operator search it, open a member's
 * detail page or the new-member audit page, and change a member's role. Every request goes through
 * WisdomHttpUtil with the shared handler. In each response, arg1 names the request that answered
 * and a non-zero arg2 marks a failure, with obj then holding the message text. onResume reloads
 * page one, the search box reloads page one with the keyword, and the list's load-more callback
 * fetches the next page. loadMemberData then builds the adapter, replaces its rows or appends to
 * them, guided by mIsRefreshed and mIsSearchAction, which are set before the request. Changing a
 * role takes two calls in a row: the role list is fetched to fill the dialog, and saving in the
 * dialog posts the update, whose success reloads page one.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.adapter.MemberManagerListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.dialog.ChooseRoleTypeDialog;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.NewMemberAuditActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 成员管理
 */
public class MemberManagerActivity extends SubFragmentActivity implements View.OnClickListener {

    //标记页面实例
    private MemberManagerActivity mInstance;
    //当前加载页面
    private int mCurrentPageNo = 1;
    //是否为搜索动作
    private boolean mIsSearchAction = false;
    //首次刷新或者搜索刷新标记
    private boolean mIsRefreshed = false;
    //一些参数
    private String mTaskId, mKeyWord;
    //总共的页数
    private int mTotalPages;
    //搜索编辑框
    private SearchEditText mSearchEt;
    //新成员审核布局
    private RelativeLayout mNewMemberReviewRl;
    //参赛队员显示列表
    private XRecyclerView mMemberRv;
    //参赛队员列表适配器
    private MemberManagerListAdapter mMemberManagerListAdapter;
    //当前选中的成员数据
    private MemberDataEntity mCurrentMemberData;
    //选择身份类型对话框
    private ChooseRoleTypeDialog mChooseRoleTypeDialog;
    //任务审核状态
    private int mFinishAuditStateTask;
    //活动审核状态
    private int mFinishAuditStateActivity;

    /**
     * 加载数据、控制显示处理
     */
    private Handler handler = new Handler() {
        // Runs for every response to the three requests below. The loading dialog is closed first
        // whatever the outcome, because each request opens it before sending.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //取消显示模态进度条
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 carries the request code given to sendAsyncPostRequest, so each response
            // reaches the method that reads that request's result type; other codes are ignored.
            switch (msg.arg1){
                case Vars.EXTRA_ACTIVITY_USERLIST_REQUREST:
                    //加载成员管理数据
                    loadMemberData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    //加载角色类型
                    loadRoleTypeData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST:
                    //调整成员角色
                    updateUserRoleId(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance=this;
        setContentView(R.layout.activity_member_manager);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // The title starts with a count of 0 and is filled in with the server's total count once a
        // page arrives.
        setHeaderTitle(String.format(getString(R.string.member_manager_title), 0));

        mSearchEt=(SearchEditText)findViewById(R.id.search_et);
        /**
         * 搜索框回车监听事件
         */
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean b=false;
                // Only the keyboard's search action starts a query; returning false for other
                // actions leaves them to the default handling.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    //设置标记，搜索动作
                    mIsSearchAction=true;
                    // The keyword is kept in a field, so later load-more pages are requested with
                    // the same search value.
                    mKeyWord=mSearchEt.getText().toString();
                    // A search always restarts from page one.
                    loadData(true);
                    b=true;
                }
                return b;
            }
        });

        mNewMemberReviewRl=(RelativeLayout)findViewById(R.id.new_member_review_rl);
        mNewMemberReviewRl.setOnClickListener(this);

        mMemberRv=(XRecyclerView)findViewById(R.id.member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        //禁用下拉刷新，启用加载更多
        mMemberRv.setPullRefreshEnabled(false);
        mMemberRv.setLoadingMoreEnabled(true);
        //XrecyclerView加载更多的风格
        mMemberRv.setLoadingMoreProgressStyle(22);

        //获取Intent传递的数据
        mTaskId=getIntent().getStringExtra("taskId");
        // Both audit states default to 0 when absent; they are only handed on to the adapter and
        // to the pages opened from here.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);

    }

    /**
     * 每次恢复该页面，刷新数据
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also performs the first load after onCreate, and picks up
        // changes made on pages opened from here when the user returns.
        loadData(true);
    }

    /**
     * 获取网络数据
     * @param isRefreshed 是否刷新标签
     */
    private void loadData(boolean isRefreshed){
        // loadMemberData runs later on the handler and reads mIsRefreshed to choose between
        // replacing and appending rows, so the flag must be set before the request goes out.
        mIsRefreshed=isRefreshed;
        if(mIsRefreshed){
            //当刷新重置页码，并重置没有更多标记
            mCurrentPageNo=1;
            // Clearing the no-more flag lets load-more work again after an earlier run reached the
            // last page.
            mMemberRv.setNoMore(false);
        }
        //显示模态进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Each request sends the task, the current keyword, a fixed page size of 10 and
        // mCurrentPageNo, which the caller has already set.
        Map<String, String> params=new HashMap<String, String>();
        //任务id
        params.put("taskId", mTaskId);
        //关键词
        params.put("searchValue",mKeyWord);
        //每页大小
        params.put("pageSize",String.valueOf(10));
        //当前页数
        params.put("pageNo",String.valueOf(mCurrentPageNo));
        //发送请求
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI,
                Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_USERLIST_REQUREST, MemberEntity.class);
    }

    /**
     * 加载成员管理数据
     * @param msg
     */
    private void loadMemberData(Message msg) {
        // A non-zero arg2 marks a failed request, and obj then holds the message to show.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
            // Only a failed load-more rolls the page back. If page 2 fails, mCurrentPageNo returns
            // to 1, so the next scroll asks for page 2 again; a failed refresh keeps page 1.
            if (!mIsRefreshed) {
                //加载更多失败，告诉列表加载完毕并回退页码
                mMemberRv.loadMoreComplete();
                mCurrentPageNo--;
            }
        } else {
            try {
                MemberEntity result = (MemberEntity) msg.obj;
                // mTotalPages, saved here, is the bound the load-more listener checks. The title
                // shows the server's total count, not the number of rows loaded so far.
                if (result != null) {
                    //保存总页数
                    mTotalPages = result.getTotalPages();
                    //设置标题
                    setHeaderTitle(String.format(getString(R.string.member_manager_title), result.getTotalCount()));
                    List<MemberDataEntity> memberDataList = result.getPaginateData();
                    // An empty or missing page falls to the else branch, which never creates the
                    // adapter.
                    if (memberDataList != null && !memberDataList.isEmpty()) {
                        //数据不为空
                        //参赛队员列表显示适配器为空，则进行初始化
                        if (mMemberManagerListAdapter == null) {
                            //初始化适配器
                            mMemberManagerListAdapter = new MemberManagerListAdapter(mInstance, memberDataList, mFinishAuditStateTask, mFinishAuditStateActivity);
                            //添加点击事件监听
                            mMemberManagerListAdapter.setOnItemClickListener(new MemberManagerListAdapter.OnItemClickListener() {
                                // Opens the member detail page with the member, the task id and
                                // both audit states, marked as coming from member management.
                                @Override
                                public void onItemClick(MemberDataEntity itemData) {
                                    //跳到编辑成员
                                    Intent intent=new Intent(mInstance,MemberDetailActivity.class);
                                    //成员数据
                                    intent.putExtra("memberData", itemData);
                                    //任务id
                                    intent.putExtra("taskId", mTaskId);
                                    //来源于成员管理
                                    intent.putExtra("comTarget", MemberDetailActivity.COM_TARGET_MEMBER_MANAGER);
                                    //任务审核状态
                                    intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                                    //活动审核状态
                                    intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                                    startActivity(intent);
                                }

                                // The member is remembered before the role list is fetched,
                                // because the dialog's save callback later reads
                                // mCurrentMemberData to know whose role to change.
                                @Override
                                public void onChange(MemberDataEntity itemData) {
                                    //当前成员数据
                                    mCurrentMemberData = itemData;
                                    //显示调整角色类型对话框
                                    showChangeRoleTypeDialog(itemData.getUserId());
                                }
                            });
                            // The adapter and the load-more listener are attached only once, when
                            // the first non-empty page arrives.
                            mMemberRv.setAdapter(mMemberManagerListAdapter);
                            mMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    //加载更多页面数据
                                    mCurrentPageNo++;
                                    // Example: with 3 total pages and page 3 shown, the increment
                                    // gives 4, which is over the limit. The page goes back to 3
                                    // and the list shows no more, without sending a request.
                                    if (mCurrentPageNo > mTotalPages) {
                                        //当超过最大页数，标记没有更多页面数据
                                        mCurrentPageNo = mTotalPages;
                                        //没有更多页面数据
                                        mMemberRv.setNoMore(true);
                                    } else {
                                        //加载下一页数据
                                        loadData(false);
                                    }
                                }
                            });
                        } else {
                            //参赛队员列表显示适配器不为空
                            //告诉列表加载完毕
                            mMemberRv.loadMoreComplete();
                            // A refresh or search replaces all rows and clears both flags;
                            // otherwise the page is appended to the rows already shown.
                            if (mIsRefreshed) {
                                //重置参赛队员列表数据源
                                mMemberManagerListAdapter.resetData(memberDataList);
                                mIsRefreshed = false;
                                if (mIsSearchAction) {
                                    mIsSearchAction = false;
                                }
                            } else {
                                mMemberManagerListAdapter.addAll(memberDataList);
                            }
                            //数据改变通知
                            mMemberManagerListAdapter.notifyDataSetChanged();
                        }
                    } else {
                        // An empty load-more page is treated like a failure, and the page number
                        // is rolled back.
                        if (!mIsRefreshed) {
                            //加载更多为空，告诉列表加载完毕并回退页码
                            mMemberRv.loadMoreComplete();
                            mCurrentPageNo--;
                        }
                        //数据为空，并且是搜索操作，重置数据，并刷新数据
                        if (mIsSearchAction) {
                            // A search that matches nobody empties the shown list. The adapter may
                            // still be null here if no page has ever had rows.
                            if (mMemberManagerListAdapter != null) {
                                mMemberManagerListAdapter.resetData(new ArrayList<MemberDataEntity>());
                                mMemberManagerListAdapter.notifyDataSetChanged();
                            }
                            mIsSearchAction = false;
                        }
                    }
                }
            } catch (Exception e) {
                // Any parsing or cast error is only printed, and the list stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载角色类型
     * @param msg
     */
    private void loadRoleTypeData(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            // On success, obj holds the list parsed with the TypeToken passed in
            // showChangeRoleTypeDialog, which is why the unchecked cast is used.
            List<RoleTypeEntity> result=(List<RoleTypeEntity>)msg.obj;
            // No dialog opens when the task has no roles.
            if(result!=null&&!result.isEmpty()){
                // The dialog is built once and reused; its callback and data are set again each
                // time it is shown.
                if (mChooseRoleTypeDialog == null) {
                    //选择身份类型对话框
                    mChooseRoleTypeDialog = new ChooseRoleTypeDialog(this);
                }
                //添加按钮点击监听
                mChooseRoleTypeDialog.setSaveCallBack(new ChooseRoleTypeDialog.SaveCallBack() {
                    @Override
                    public void onSave(String roleId) {
                        // Saving without a chosen role only shows a hint and leaves the dialog
                        // open.
                        if(StringUtil.isEmpty(roleId)){
                            //角色为空，提示请选择角色
                            Toast.makeText(mInstance,getString(R.string.common_choose_role_tip),Toast.LENGTH_LONG).show();
                        }else{
                            // mCurrentMemberData is the member whose change button was tapped;
                            // without it nothing is sent.
                            if(mCurrentMemberData!=null){
                                //当前数据不为空，则调整角色
                                updateUserRole(mCurrentMemberData.getUserId(), roleId);
                            }
                        }
                    }
                });
                //设置数据
                mChooseRoleTypeDialog.setData(result);
                //显示对话框
                mChooseRoleTypeDialog.show();
            }
        }
    }

    /**
     * 调整成员角色
     * @param msg
     */
    private void updateUserRoleId(Message msg) {
        // On failure only the message is shown and the dialog stays open, so another role can be
        // chosen.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            //显示调整角色提示
            Toast.makeText(mInstance, getString(R.string.member_manager_change_role_tip), Toast.LENGTH_SHORT).show();
            //关闭对话框
            mChooseRoleTypeDialog.dismiss();
            //重新请求最新数据
            loadData(true);
        }
    }

    /**
     * 显示调整角色类型对话框
     * @param studentId
     */
    private void showChangeRoleTypeDialog(final String studentId) {
        //显示模态进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // Only the task id is sent. The answer is parsed as a list of role types and handled by
        // loadRoleTypeData.
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        //请求角色列表
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI,
                Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST, new TypeToken<List<RoleTypeEntity>>() {
                });
    }

    /**
     * 调整成员角色类型
     * @param studentId 成员id
     * @param roleId 角色id
     */
    private void updateUserRole(String studentId,String roleId){
        //显示模态进度条
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The member's user id, the task id and the chosen role id make up the update. Its
        // CommonEntity answer is handled by updateUserRoleId.
        params.put("userId", studentId);
        params.put("taskId", mTaskId);
        params.put("roleId", roleId);
        //角色调整
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEUSERROLE_URI,
                Configs.VERSION_1, params, handler, Vars.EXTRA_ACTIVITY_UPDATEUSERROLE_REQUREST, CommonEntity.class);
    }

    @Override
    public void onClick(View v) {
        // The base class receives the click first; this class only handles the new-member audit
        // row.
        super.onClick(v);
        switch (v.getId()){
            case R.id.new_member_review_rl:
                //跳转到新成员审核页面
                Intent intent=new Intent(this,NewMemberAuditActivity.class);
                // The audit page receives the same task id and audit states as this page.
                intent.putExtra("taskId",mTaskId);
                intent.putExtra("finishAuditStateTask",mFinishAuditStateTask);
                intent.putExtra("finishAuditStateActivity",mFinishAuditStateActivity);
                startActivity(intent);
                break;
        }
    }
}
