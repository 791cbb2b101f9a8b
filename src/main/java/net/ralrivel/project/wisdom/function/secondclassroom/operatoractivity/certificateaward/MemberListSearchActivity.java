/*
 * Searches the users of one activity by keyword and returns the rows the teacher ticks to the
 * screen that opened it. Nothing is requested until the keyboard's search action runs
 * loadData(true), which posts the keyword, the activity id and the joined "userIdData" ids.
 * mHandler passes each reply to userCertificateUserlist, which shows or extends the results and
 * installs the load-more and finish listeners. Finish returns the ticked rows under "list" with
 * RESULT_OK and does not check any limit.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.UsercerTificateUserListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.certificateaward.adapter.MemberListNewAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 老师管理端：颁发证书奖项：名额数据列表界面
 * 搜索显示界面
 */
public class MemberListSearchActivity extends SubFragmentActivity {


    /**
     * Read from the "activityId" extra in initView and sent with every search request.
     */
    private String mActivityId;
    /**
     * Reset to 1 for each new search, raised by load-more, and lowered again when a load-more
     * request fails.
     */
    private int mCurrentPageNo = 1;//当前页码,默认为1,以后每页累计
    private boolean mIsRefreshed;//是否刷新
    /**
     * Updated only by non-empty replies; load-more stops when the next page would pass it.
     */
    private int mTotalPages;//共多少页数据
    private String mUserIds;//报名用户id集合
    /**
     * Taken from the search box on each search action and sent as searchValue for that search and
     * its later pages.
     */
    private String mKeyWord;//搜索的关键字
    private SearchEditText mSearchEt;
    private RelativeLayout mFinishRl;
    private TextView mNoDataTv;
    private RelativeLayout mFinishLayout;
    /**
     * Filled only when finish is pressed, from the rows that are ticked at that moment.
     */
    private ArrayList<CertificateUserListEntity> mSelectedUserList; //被选中用户的列表
    private XRecyclerView mMemberListSearchRv;
    /**
     * Created by the first non-empty reply and reused by every later search.
     */
    private MemberListNewAdapter mMemberListSearchAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_memberlist_search);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(String.format(getString(R.string.member_list_title)));
        initView();
        initData();
    }

    public void initView() {
        mActivityId = getIntent().getStringExtra("activityId");
        mSearchEt = (SearchEditText) findViewById(R.id.et_member_search_list_search_box);
        mMemberListSearchRv = (XRecyclerView) findViewById(R.id.rv_member_search_list);
        mMemberListSearchRv.setLayoutManager(new LinearLayoutManager(this));
        mMemberListSearchRv.setPullRefreshEnabled(false);
        mMemberListSearchRv.setLoadingMoreEnabled(true);
        mMemberListSearchRv.setLoadingMoreProgressStyle(22);
        mFinishRl = (RelativeLayout) findViewById(R.id.rl_member_search_list_finish1);
        mNoDataTv = (TextView) findViewById(R.id.tv_certificate_member_search_no_data);
        mFinishLayout = (RelativeLayout)findViewById(R.id.rl_certificate_member_search);
        // The finish bar stays hidden and the no-data text invisible until a search returns rows.
        mFinishLayout.setVisibility(View.GONE);
        mMemberListSearchRv.setVisibility(View.VISIBLE);
        mNoDataTv.setVisibility(View.INVISIBLE);
    }

    public void initData() {
        //初始化已选老师集合
        mSelectedUserList = new ArrayList<>();
        /**
         * 数据搜索功能
         */
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search key starts a query; other editor actions return false
                // and are left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mKeyWord = mSearchEt.getText().toString();
                    // Each search starts again from page 1 and replaces the rows already shown.
                    loadData(true);
                    return true;
                }
                return false;
            }
        });
    }

    public void loadData(boolean isRefreshed) {
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            mMemberListSearchRv.setNoMore(false);
        }
        // The ids sent by the list screen are joined and sent as userIds for every page of every
        // search.
        List<String> userIdData = (List<String>) getIntent().getSerializableExtra("userIdData");
        mUserIds = sqlIn(userIdData);
        Map<String, String> params = new HashMap<String, String>();
        params.put("activityId", mActivityId);
        params.put("searchValue", mKeyWord);
        params.put("userIds", mUserIds);
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        params.put("pageSize", String.valueOf(10));
        // The dialog is closed in mHandler when any reply arrives.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST, UsercerTificateUserListEntity.class);
    }

    /**
     * Built while the activity is created, so replies are handled on the main thread; the dialog
     * is cancelled before the switch runs.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERCERTIFICATEUSERLIST:
                    userCertificateUserlist(msg);
                    break;
            }
        }
    };

    /**
     * 搜索返回的数据接收
     *
     * @param msg
     */
    private void userCertificateUserlist(Message msg) {
        // A non-zero arg2 marks a failed request; the text in obj is shown to the user.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            // The page counter is rolled back only for a failed load-more, but the footer spinner
            // is ended in both cases.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
            mMemberListSearchRv.loadMoreComplete();
            Toast.makeText(MemberListSearchActivity.this, m, Toast.LENGTH_SHORT).show();
        } else {
            UsercerTificateUserListEntity result = (UsercerTificateUserListEntity) msg.obj;
            //结果传过来之后显示出来
            if (result != null) {
                List<CertificateUserListEntity> taskResultList = result.getPaginateData();
                if (taskResultList != null && !taskResultList.isEmpty()) {
                    //有数据的情况下,就需要数据显示
                    mNoDataTv.setVisibility(View.INVISIBLE);
                    mMemberListSearchRv.setVisibility(View.VISIBLE);
                    mFinishLayout.setVisibility(View.VISIBLE);
                    // The total is saved only when the page has rows, so an empty reply keeps the
                    // previous value.
                    mTotalPages = result.getTotalPages();
                    if (mMemberListSearchAdapter == null) {
                        mMemberListSearchAdapter = new MemberListNewAdapter(MemberListSearchActivity.this, taskResultList);
                        mMemberListSearchRv.setAdapter(mMemberListSearchAdapter);
                    } else {
                        mMemberListSearchRv.loadMoreComplete();
                        if (mIsRefreshed) {
                            mMemberListSearchAdapter.resetData(taskResultList);
                            mIsRefreshed = false;
                            mMemberListSearchAdapter.notifyDataSetChanged();
                        } else {
                            mMemberListSearchAdapter.addAll(taskResultList);
                            mMemberListSearchAdapter.notifyDataSetChanged();
                        }
                    }
                    // Installed again after each non-empty reply. Example: with 2 pages and page 2
                    // shown, a scroll raises the counter to 3, which is set back to 2 before the
                    // list is marked as having no more pages.
                    mMemberListSearchRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {
                            mCurrentPageNo++;
                            if (mCurrentPageNo > mTotalPages) {
                                mCurrentPageNo = mTotalPages;
                                mMemberListSearchRv.setNoMore(true);
                            }else{
                                loadData(false);
                            }
                        }
                    });
                    // Pressing finish with no rows loaded does nothing, because the list check
                    // below skips the result.
                    mFinishRl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                List<CertificateUserListEntity> taskResultList = mMemberListSearchAdapter.getData();
                                if (taskResultList != null && !taskResultList.isEmpty()) {
                                    for (CertificateUserListEntity certificateEntity : taskResultList) {
                                        if (certificateEntity.isChecked()) {
                                            mSelectedUserList.add(certificateEntity);
                                        }
                                    }
                                    // Reuses the launching intent, so the caller receives its own
                                    // extras back with "list" added.
                                    Intent intent = getIntent();
                                    intent.putExtra("list", mSelectedUserList);
                                    setResult(RESULT_OK, intent);
                                    finish();
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // An empty search result hides the list and the finish bar; rows from an
                    // earlier search stay in the adapter but are not shown.
                    mNoDataTv.setVisibility(View.VISIBLE);
                    mMemberListSearchRv.setVisibility(View.INVISIBLE);
                    mFinishLayout.setVisibility(View.INVISIBLE);
                }
            }
        }

    }

    /**
     * 把id集合用逗号拼接成字符串
     */
    public String sqlIn(List<String> list) {
        StringBuilder sb = new StringBuilder();
        if (list != null && list.size() > 0) {
            int len = list.size();
            for (int i = 0; i < len; i++) {
                sb.append(list.get(i));
                if (i < len - 1) {
                    sb.append(",");
                }
            }
        }
        return sb.toString();
    }


}
