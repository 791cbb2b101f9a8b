/*
 * Shows a paged, searchable list of the members of one activity task, where the task is named by
 * the "taskId" intent extra. Each resume and each search submit reloads page one through loadData.
 * loadData posts the task id, keyword, page size and page number asynchronously, and the reply
 * comes back on handler, which passes it to loadMemberData. loadMemberData updates the title with
 * the total count, builds the adapter on the first non-empty page, and afterwards either resets or
 * appends rows depending on mIsRefreshed. Scrolling to the end raises the page number until
 * mTotalPages is passed, and tapping a member opens MemberDetailActivity.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail;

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
import net.ralrivel.project.wisdom.entity.MemberDataEntity;
import net.ralrivel.project.wisdom.entity.MemberEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.membermanager.common.MemberDetailActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.adapter.StudentMemberListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 活动成员
 */

public class MemberActivity extends SubFragmentActivity implements View.OnClickListener{
    /**
     * 本类的实例
     */
    private MemberActivity mInstance;
    /**
     * 搜索框
     */
    private SearchEditText mSearchEt;
    /**
     * 成员列表控件
     */
    private XRecyclerView mMemberRv;
    /**
     * 成员列表适配器
     */
    private StudentMemberListAdapter mStudentMemberListAdapter;
    /**
     * 当前页数
     */
    private int mCurrentPageNo = 1;
    /**
     * 总页数
     */
    private int mTotalPages;
    /**
     * 搜索关键词
     */
    private String mKeyWord;
    /**
     * 是否为执行搜索行为
     */
    private boolean mIsSearchAction = false;
    /**
     * 是否为刷新列表
     */
    private boolean mIsRefreshed = false;
    /**
     * 活动任务Id
     */
    private String mTaskId;
    /**
     * 增加成员
     */
    private RelativeLayout mNewMemberReviewRl;

    /**
     * Only sets up views and reads the task id; no request is sent here, because onResume, which
     * the platform calls after onCreate, performs the first load.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInstance = this;
        setContentView(R.layout.activity_student_detail_member);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        // The title shows a count of 0 until the first successful reply supplies the total count.
        setHeaderTitle(String.format(getString(R.string.student_activity_detail_member_title), 0));
        mSearchEt = (SearchEditText) findViewById(R.id.search_et);
        //添加搜索框快捷键监听
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    // Marks the reload as a search, so an empty result clears the list instead of
                    // leaving the previous rows on screen.
                    mIsSearchAction = true;
                    // The keyword is kept in a field, so later loads from paging or from onResume
                    // send the same search value.
                    mKeyWord = mSearchEt.getText().toString();
                    loadData(true);
                    flag = true;
                }
                // Returning true only for the search action consumes it; any other editor action
                // falls through to default handling.
                return flag;
            }
        });

        mMemberRv = (XRecyclerView) findViewById(R.id.member_rv);
        mMemberRv.setLayoutManager(new LinearLayoutManager(this));
        // Only load-more paging is enabled, so a refresh comes only from onResume or a search
        // submit, never from pulling down.
        mMemberRv.setPullRefreshEnabled(false);
        mMemberRv.setLoadingMoreEnabled(true);
        mMemberRv.setLoadingMoreProgressStyle(22);

        // Must be read before onResume runs, since every request sends this value as taskId.
        mTaskId = getIntent().getStringExtra("taskId");

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rereads from page one each time the screen comes back, including after
        // MemberDetailActivity closes; on first start this is the initial load.
        loadData(true);
    }

    /**
     * 获取列表数据
     * @param isRefreshed 是否为刷新列表
     */
    private void loadData(boolean isRefreshed) {
        // Kept in a field so the asynchronous reply, handled later in loadMemberData, knows
        // whether to replace the rows or append to them.
        mIsRefreshed = isRefreshed;
        if(mIsRefreshed){
            mCurrentPageNo = 1;
            // A refresh restarts at page one and re-enables load-more, which onLoadMore switches
            // off once the last page is passed.
            mMemberRv.setNoMore(false);
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("searchValue", mKeyWord);
        // Page size is fixed at 10; paging stops based on mTotalPages from the reply, not on this
        // number.
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        // loadMemberData treats a non-zero arg2 as failure, with obj holding a message string, and
        // otherwise casts obj to MemberEntity; arg1 carries the request code given here.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERLIST_URI, Configs.VERSION_1, params, handler,
                Vars.EXTRA_ACTIVITY_USERLIST_REQUREST, MemberEntity.class);
    }

    /**
     * 网络请求回调处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Dismissed for every reply before dispatch, so a failed request also clears the
            // loading dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERLIST_REQUREST:
                    loadMemberData(msg);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 加载学员数据
     */
    private void loadMemberData(Message msg) {
        // On failure, a load-more request is undone: the page number goes back by one so the next
        // scroll retries the same page, and the footer is released. A failed refresh only shows
        // the message.
        if(msg.arg2 != 0){
            String m = (String) msg.obj;
            Toast.makeText(mInstance, m, Toast.LENGTH_SHORT).show();
            if(!mIsRefreshed){
                mCurrentPageNo--;
                mMemberRv.loadMoreComplete();
            }
        }else{
            try {
                MemberEntity result = (MemberEntity) msg.obj;
                if (result != null) {
                    // Stored for onLoadMore, which compares the incremented page number against
                    // it.
                    mTotalPages = result.getTotalPages();
                    setHeaderTitle(String.format(getString(R.string.student_activity_detail_member_title), result.getTotalCount()));

                    List<MemberDataEntity> memberDataList = result.getPaginateData();
                    //数据非空
                    if(memberDataList != null && !memberDataList.isEmpty()){
                        //适配器为空
                        if(mStudentMemberListAdapter == null){
                            // The first non-empty reply builds the adapter and installs the click
                            // and load-more listeners; later replies reuse this adapter.
                            mStudentMemberListAdapter = new StudentMemberListAdapter(mInstance, memberDataList);
                            mStudentMemberListAdapter.setOnItemClickListener(new StudentMemberListAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(MemberDataEntity itemData) {
                                    Intent intent = new Intent(mInstance, MemberDetailActivity.class);
                                    intent.putExtra("memberData", itemData);
                                    intent.putExtra("taskId", mTaskId);
                                    intent.putExtra("comTarget", MemberDetailActivity.COM_TARGET_MEMBER_MANAGER);
                                    startActivity(intent);
                                }
                            });
                            mMemberRv.setAdapter(mStudentMemberListAdapter);
                            mMemberRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // Example: with mTotalPages 3 and page 3 shown, the increment
                                    // gives 4, which exceeds 3, so the page number returns to 3
                                    // and the footer shows no more data instead of sending a
                                    // request.
                                    mCurrentPageNo++;
                                    // 判断是否到最后一页
                                    if(mCurrentPageNo > mTotalPages) {
                                        mCurrentPageNo = mTotalPages;
                                        mMemberRv.setNoMore(true);
                                    } else {
                                        loadData(false);
                                    }
                                }
                            });
                        }else{
                            //执行上拉加载
                            mMemberRv.loadMoreComplete();
                            //刷新列表
                            if(mIsRefreshed){
                                // A refresh or search replaces all rows with page one.
                                mStudentMemberListAdapter.resetData(memberDataList);
                                mIsRefreshed = false;
                                //如果当前为执行搜索行为
                                if(mIsSearchAction){
                                    mIsSearchAction = false;
                                }
                            }else{//非刷新列表
                                // A load-more reply appends its page after the rows already shown.
                                mStudentMemberListAdapter.addAll(memberDataList);
                            }
                            mStudentMemberListAdapter.notifyDataSetChanged();
                        }
                    }else{//数据为空
                        //如果当前为执行搜索行为
                        if(mIsSearchAction){
                            // An empty search result empties the visible list. An empty result
                            // outside a search leaves the current rows unchanged.
                            if(mStudentMemberListAdapter != null){
                                mStudentMemberListAdapter.resetData(new ArrayList<MemberDataEntity>());
                                mStudentMemberListAdapter.notifyDataSetChanged();
                            }
                            mIsSearchAction = false;
                        }
                    }
                }
            } catch(Exception e) {
                // Any exception while reading the reply, such as a failed cast, is printed and the
                // list keeps its current contents.
                e.printStackTrace();
            }
        }

    }
}
