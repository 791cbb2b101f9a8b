/*
 * Lists the members waiting for entry approval on one task, page by page, and lets the operator
 * approve a member with a chosen role. Every server call goes through WisdomHttpUtil with the
 * shared handler. The handler cancels the loading dialog and routes each reply by the request code
 * in arg1, treating a non-zero arg2 as failure with a message string in obj. Loading starts at
 * page 1 on every onResume, and later pages come from the list's load-more callback. Approval runs
 * in order: the pass button stores the member, the role list is fetched and shown in a dialog, the
 * chosen role is sent with the audited state, and success closes the dialog and reloads page 1.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActivityStateEnum;
import net.ralrivel.project.wisdom.dictionary.AuditStateEnum;
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.entity.RoleTypeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.adapter.NewMemberAuditListAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.newmemberaudit.dialog.ConfirmRoleTypeDialog;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class NewMemberAuditActivity extends SubFragmentActivity {

    /**
     * Lets the anonymous listeners below use the activity as a Context.
     */
    private NewMemberAuditActivity mInstance;
    /**
     * 当前页数
     */
    private int mCurrentPageNo = 1;
    /**
     * 总页数
     */
    private int mTotalPages;

    private XRecyclerView mNewMemberReviewRv;
    private NewMemberAuditListAdapter mNewMemberAuditListAdapter;
    private LinearLayout mNoDataLl;

    /**
     * The task whose members are listed; it is sent with every request and passed on to the detail
     * screen.
     */
    private String mTaskId;

    private int mFinishAuditStateTask;//本人在本次活动中的入班审核状态

    private int mFinishAuditStateActivity;//活动的入班审核状态

    /**
     * Created on the first role-list reply and reused after that; it is dismissed only when an
     * approval succeeds.
     */
    private ConfirmRoleTypeDialog mConfirmRoleTypeDialog;

    /**
     * The member whose pass button was tapped last; updateAuditUser reads it once the role is
     * chosen.
     */
    private MemberDataEntity mCurrentAuditMemberDataEntity;

    /**
     * 是否刷新
     */
    private boolean mIsRefreshed = false;
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the
     * activity, so replies run on the UI thread where the views can be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled before dispatch on success and failure alike, so
            // each request that showed it also clears it.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST:
                    loadRoleTypeData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST:
                    loadReviewMemberData(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST:
                    updateAuditUserAuditState(msg);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.new_member_review_title)));
        setContentView(R.layout.activity_new_member_audit);
        mNewMemberReviewRv = (XRecyclerView) findViewById(R.id.new_member_audit_rv);
        mNewMemberReviewRv.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh is off, so the list refreshes only through onResume and after a
        // successful approval.
        mNewMemberReviewRv.setPullRefreshEnabled(false);
        mNewMemberReviewRv.setLoadingMoreEnabled(true);
        mNewMemberReviewRv.setLoadingMoreProgressStyle(22);
        mNoDataLl = (LinearLayout) findViewById(R.id.new_member_audit_no_data_ll);

        mTaskId = getIntent().getStringExtra("taskId");
        // A missing extra defaults to the UnStart state value; both states are passed unchanged to
        // the list adapter and the detail screen.
        mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", ActivityStateEnum.UnStart.getValue());//本人在本次活动中的入班审核状态
        mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", ActivityStateEnum.UnStart.getValue());//活动的入班审核状态

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because the reload happens in onResume, coming back from the detail screen shows the
        // list from page 1 again.
        loadData(true);
    }

    private void loadData(boolean isRefreshed) {
        // Stored so the reply knows whether to replace the list or append to it, and whether a
        // failure must roll back the page number.
        this.mIsRefreshed = isRefreshed;
        if (isRefreshed) {
            mCurrentPageNo = 1;
            // Clearing the no-more flag lets load-more fire again after the end was reached on an
            // earlier pass.
            mNewMemberReviewRv.setNoMore(false);
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // Ten members per page; the total page count in the reply limits the later load-more
        // requests.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_AUDITUSERLIST_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_AUDITUSERLIST_REQUREST,
                MemberEntity.class);
    }


    private void updateAuditUserAuditState(Message msg) {
        // On failure the role dialog stays open and the message is shown, so the operator can pick
        // a role and try again.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            mConfirmRoleTypeDialog.dismiss();
            // The list is fetched again from page 1 so it matches the server's state after the
            // approval.
            loadData(true);
        }
    }

    private void loadReviewMemberData(Message msg) {
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
            // Only a failed load-more undoes the increment made in onLoadMore. For example, if
            // page 3 fails, the counter goes back to 2 and the next load-more asks for page 3
            // again.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
                mNewMemberReviewRv.loadMoreComplete();
            }
        } else {
            try {
                MemberEntity result = (MemberEntity) msg.obj;
                if (result != null) {
                    mTotalPages = result.getTotalPages();
                    List<MemberDataEntity> memberDataList = result.getPaginateData();
                    // A null or empty page, whether first or later, hides the list and shows the
                    // empty view.
                    if (memberDataList == null || memberDataList.isEmpty()) {
                        mNewMemberReviewRv.setVisibility(View.GONE);
                        mNoDataLl.setVisibility(View.VISIBLE);
                    } else {
                        mNewMemberReviewRv.setVisibility(View.VISIBLE);
                        mNoDataLl.setVisibility(View.GONE);
                        // The first non-empty reply creates the adapter and registers its item
                        // listener and the load-more listener; later replies reuse it.
                        if (mNewMemberAuditListAdapter == null) {
                            mNewMemberAuditListAdapter = new NewMemberAuditListAdapter(mInstance, memberDataList, mFinishAuditStateTask, mFinishAuditStateActivity);
                            mNewMemberAuditListAdapter.setOnItemClickListener(new NewMemberAuditListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(MemberDataEntity itemData) {
                                    Intent intent = new Intent(mInstance, MemberDetailActivity.class);
                                    intent.putExtra("memberData", itemData);
                                    intent.putExtra("taskId", mTaskId);
                                    intent.putExtra("comTarget", MemberDetailActivity.COM_TARGET_NEW_MEMBER_AUDIT);
                                    intent.putExtra("finishAuditStateTask", mFinishAuditStateTask);
                                    intent.putExtra("finishAuditStateActivity", mFinishAuditStateActivity);
                                    startActivity(intent);
                                }

                                @Override
                                public void onPassClick(MemberDataEntity itemData) {
                                    // Stored before the role list is requested, because that reply
                                    // arrives asynchronously and updateAuditUser reads the member
                                    // only then.
                                    mCurrentAuditMemberDataEntity = itemData;
                                    showConfirmRoleTypeDialog();
                                }
                            });
                            mNewMemberReviewRv.setAdapter(mNewMemberAuditListAdapter);
                            mNewMemberReviewRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Example: with 3 total pages and page 3 loaded, the counter
                                    // becomes 4, exceeds the total, is set back to 3, and no-more
                                    // is set without any request.
                                    mCurrentPageNo++;
                                    if (mCurrentPageNo > mTotalPages) {
                                        mCurrentPageNo = mTotalPages;
                                        mNewMemberReviewRv.setNoMore(true);
                                    } else {
                                        loadData(false);
                                    }
                                }
                            });
                        } else {
                            // Stops the load-more spinner whether this reply came from a refresh
                            // or from a later page.
                            mNewMemberReviewRv.loadMoreComplete();
                            if (mIsRefreshed) {
                                mNewMemberAuditListAdapter.resetData(memberDataList);
                                mIsRefreshed = false;
                            } else {
                                mNewMemberAuditListAdapter.addAll(memberDataList);
                            }
                            mNewMemberAuditListAdapter.notifyDataSetChanged();
                        }
                    }
                }

            } catch (Exception e) {
                // Any exception while casting or rendering the reply is printed and otherwise
                // ignored.
                e.printStackTrace();
            }
        }
    }

    private void loadRoleTypeData(Message msg) {

        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
        } else {
            // The handler delivers the list already parsed with the TypeToken given in
            // showConfirmRoleTypeDialog, so this unchecked cast matches that request.
            List<RoleTypeEntity> result = (List<RoleTypeEntity>) msg.obj;
            // A null or empty role list shows nothing; the handler has already cancelled the
            // loading dialog.
            if (result != null && !result.isEmpty()) {
                if (mConfirmRoleTypeDialog == null) {
                    mConfirmRoleTypeDialog = new ConfirmRoleTypeDialog(this);
                }
                // The callback is set again on each reply, while the dialog object itself is kept.
                mConfirmRoleTypeDialog.setPassCallBack(new ConfirmRoleTypeDialog.PassCallBack() {
                    @Override
                    public void onPass(String roleId) {
                        // An empty role id means no role was picked, so the dialog stays open and
                        // a hint is shown.
                        if (StringUtil.isEmpty(roleId)) {
                            Toast.makeText(mInstance, getString(R.string.common_choose_role_tip), Toast.LENGTH_LONG).show();
                        } else {//审核
                            updateAuditUser(roleId);
                        }
                    }
                });
                mConfirmRoleTypeDialog.setData(result);
                mConfirmRoleTypeDialog.show();
            }
        }
    }

    private void updateAuditUser(String roleId) {
        // Without a stored member, no request is sent and no loading dialog is shown.
        if (mCurrentAuditMemberDataEntity != null) {
            LoadingProgressDialog.showLoadingProgressDialog(this);
            Map<String, String> params = new HashMap<>();
            params.put("userId", mCurrentAuditMemberDataEntity.getUserId());
            params.put("taskId", mTaskId);
            // This screen only ever sends the Audited state.
            params.put("auditState", String.valueOf(AuditStateEnum.Audited.getValue()));
            params.put("roleId", roleId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_UPDATEAUDITUSER_URI,
                    Configs.VERSION_1,
                    params,
                    handler,
                    Vars.EXTRA_ACTIVITY_UPDATEAUDITUSER_REQUREST,
                    CommonEntity.class);
        }
    }

    private void showConfirmRoleTypeDialog() {
        // Role types are fetched again on every pass tap, so the dialog shows the server's current
        // list for the task.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLELIST_URI,
                Configs.VERSION_1,
                params,
                handler,
                Vars.EXTRA_ACTIVITY_ROLELIST_REQUREST,
                new TypeToken<List<RoleTypeEntity>>() {
                });
    }
}
