/*
 * Lets the user search activities by name: until a search returns results it shows the stored
 * search history, kept under the preference key "activeSearchResult", deduplicated and newest
 * first. Pressing the keyboard's search action saves the keyword and posts a paged request through
 * WisdomHttpUtil. The response comes back to mHandler, which routes it to loadTaskListData. On the
 * first success that method builds the result adapter and swaps the history list for the result
 * list; later pages are appended by the load-more listener. Tapping a result opens the organizer
 * or the student detail screen, depending on the item's organizer flag.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ActiveDetailOperatorTypeEnum;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.entity.ActiveTaskListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveListXAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveSearchRecordAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.utils.PreferenceService;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 功能：搜索活动名
 */

public class ActiveSearchActivity extends SubFragmentActivity {

    private SearchEditText mSearchEt;
    private ImageButton mBackBtn;
    private LinearLayout mBackLl;
    private ListView mSearchRecordLv;
    private XRecyclerView mActiveListXRv;
    private ActiveListXAdapter mActiveListXAdapter;
    private Intent mIntent;
    private ActiveTaskListEntity mActiveTaskListEntity;
    /**
     * Total page count from the most recent successful response; load-more stops once the page
     * number would pass it.
     */
    private int mTotalPages;
    private ArrayList<ActiveListExtraTaskResultEntity> mActiveListExtraTaskResultEntityDatas;

    /**
     * One-based page number sent as "pageNo"; a new search resets it to 1.
     */
    private int mCurrentPageNo = 1;
    private String mKeyWord;
    /**
     * History as stored in preferences, oldest keyword first; new keywords are appended to its
     * end.
     */
    private List<String> mSearchHistoryList;
    /**
     * Reversed copy of the history that feeds the history list view; it stays null when no history
     * was stored.
     */
    private List<String> mData;
    private ActiveSearchRecordAdapter mSearchRecordAdapter;
    /**
     * True from a new search until its response has replaced the adapter's data, so that response
     * resets the list instead of appending to it.
     */
    private boolean mIsRefreshed;
    protected AppContext mAppContext;
    protected PreferenceService mPreference;

//线程通知主线程UI改变
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The loading dialog is cancelled for every message, before dispatch, so even an
            // unrecognised arg1 does not leave it showing.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST:
                    loadTaskListData(msg);
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(true, R.layout.activity_active_search);
        initView();
        initData();
    }

    /**
     * 初始化搜索记录列表
     */
    private void initData() {
        mAppContext = AppContext.getInstance();
        mPreference = mAppContext.getPreference();
        mSearchHistoryList = new ArrayList<>();
        // The stored list is read with the empty list as default and is adopted only when it is
        // non-empty; mData is created only in that case.
        if (!mPreference.getStringList("activeSearchResult", mSearchHistoryList).isEmpty() &&
                mPreference.getStringList("activeSearchResult", mSearchHistoryList) != null
                && mPreference.getStringList("activeSearchResult", mSearchHistoryList).size() != 0) {
            mSearchHistoryList = mPreference.getStringList("activeSearchResult", mSearchHistoryList);
            mData = new ArrayList<>();
        }
        // With no stored history, no adapter or listeners are attached and the history list stays
        // empty.
        if (!mSearchHistoryList.isEmpty()) {
            //去重
            mSearchHistoryList = removeSameData(mSearchHistoryList);
            //取出放在data中，下标从大到小，从下到上排序
            for (int i = mSearchHistoryList.size() - 1; i >= 0; i--) {
                mData.add(mSearchHistoryList.get(i));
            }
            mSearchRecordAdapter = new ActiveSearchRecordAdapter(this, mData);
            mSearchRecordLv.setAdapter(mSearchRecordAdapter);

            //删除记录接口
            mSearchRecordAdapter.setOnDeleteClickListener(new ActiveSearchRecordAdapter.onDeleteClickListener() {
                @Override
                public void onDeleteClick(int position) {
                    // The position is an index into mData, the reversed copy; the entry is also
                    // removed from the stored history, which stays oldest first.
                    mSearchHistoryList.remove(mData.remove(position));
                    // The trimmed list is written back at once, so a deleted keyword stays gone
                    // the next time the screen opens.
                    mPreference.save("activeSearchResult", mSearchHistoryList);
                    mSearchRecordAdapter.notifyDataSetChanged();
                }
            });

            //历史记录点击条目接口
            mSearchRecordLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes mData, which is newest first.
                    String name = mData.get(position);

                    //设置到搜索框内
                    mSearchEt.setText(name);
                }
            });
        }
    }

    public void initView() {
        mBackBtn = (ImageButton) findViewById(R.id.ibtn_active_homepage_back_button);
        mBackBtn.setOnClickListener(this);
        mBackLl = (LinearLayout) findViewById(R.id.ll_active_homepage_back);
        mBackLl.setOnClickListener(this);
        mSearchRecordLv = (ListView) findViewById(R.id.lv_active_search_record);
        mActiveListXRv = (XRecyclerView) findViewById(R.id.lv_active_search_finished);

        // History is visible and results are hidden until the first successful response flips them
        // in loadTaskListData.
        mSearchRecordLv.setVisibility(View.VISIBLE);
        mActiveListXRv.setVisibility(View.INVISIBLE);

        mActiveListXRv.setLayoutManager(new WrapContentLinearLayoutManager(this));
        mActiveListXRv.setPullRefreshEnabled(false);  //不允许下拉刷新
        mActiveListXRv.setLoadingMoreEnabled(true);
        mActiveListXRv.setLoadingMoreProgressStyle(22);

        mSearchEt = (SearchEditText) findViewById(R.id.et_active_search);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                //获取输入法的搜索事件
                if (actionId == 3) {
                    //得到搜索框内的关键字
                    mKeyWord = mSearchEt.getText().toString();
                    //发送加载任务列表的请求
                    loadData(true);
                    // The keyword is appended even when it is already stored; duplicates are
                    // collapsed by initData. Neither mData nor the history list on screen changes
                    // here.
                    mSearchHistoryList.add(mKeyWord);
                    //保存到本地
                    mPreference.save("activeSearchResult", mSearchHistoryList);
                    // Returning true consumes the search action; other action IDs fall through as
                    // unhandled.
                    flag =true;
                }
                return flag;
            }
        });
    }

    /**
     * 搜索请求
     */
    public void loadData(boolean isRefreshed) {
        // A refresh starts from page 1 and clears the no-more state that load-more may have set
        // for an earlier keyword.
        mIsRefreshed = isRefreshed;
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            mActiveListXRv.setNoMore(false);
        }
        //加载任务列表
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("activityName", mKeyWord);
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        // Each page holds 10 items; mTotalPages from the response is measured against that size.
        params.put("pageSize", String.valueOf(10));
        // The dialog is closed in mHandler whenever any response message arrives, success or
        // failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The result is posted to mHandler with arg1 set to EXTRA_ACTIVITY_TASKLIST_REQUEST, which
        // is how handleMessage routes it here.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKLIST, Configs.VERSION_1, params,
                mHandler, Vars.EXTRA_ACTIVITY_TASKLIST_REQUEST, ActiveTaskListEntity.class);
    }

    public void loadTaskListData(Message msg) {
        // A non-zero arg2 marks failure, and obj then carries the error text shown in the toast.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            // Rolls back the increment made by onLoadMore so the same page is asked for again. For
            // example, if page 3 fails, the counter returns to 2 and the next load-more requests
            // 3.
            if (!mIsRefreshed && mCurrentPageNo > 1) {
                mCurrentPageNo--;
            }
            // Stops the footer spinner on failure, or it would keep spinning.
            mActiveListXRv.loadMoreComplete();
            //提示界面请求错误信息
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        } else {
            //请求成功、获取任务列表的数据
            try {
                mActiveTaskListEntity = (ActiveTaskListEntity) msg.obj;
                // A null entity or null paginate data falls to the "no data" toast, and the
                // current list is left untouched.
                if (mActiveTaskListEntity != null && mActiveTaskListEntity.getPaginateData() != null) {
                    mTotalPages = mActiveTaskListEntity.getTotalPages();
                    mActiveListExtraTaskResultEntityDatas = (ArrayList<ActiveListExtraTaskResultEntity>) mActiveTaskListEntity.getPaginateData().getExtraActivityTaskResult();
                    // The first success creates the adapter and shows the result list. Later
                    // responses either replace the data (a new search, mIsRefreshed true) or
                    // append it (a further page).
                    if (mActiveListXAdapter == null) {
                        //如果adapter为null，创建adapter
                        mActiveListXAdapter = new ActiveListXAdapter(this, mActiveListExtraTaskResultEntityDatas);
                        mSearchRecordLv.setVisibility(View.INVISIBLE);//隐藏搜索记录列表
                        mActiveListXRv.setVisibility(View.VISIBLE);//显示搜索结果
                        mActiveListXRv.setAdapter(mActiveListXAdapter);
                        mActiveListXAdapter.notifyDataSetChanged();//创建adapter成功，刷新，展示主要数据
                    } else {
                        //别的页结束刷新方法
                        mActiveListXRv.loadMoreComplete();
                        if (mIsRefreshed) {
                            mActiveListXAdapter.resetData(mActiveListExtraTaskResultEntityDatas);
                            // Cleared so that a later response counts as appending unless a new
                            // search sets the flag again.
                            mIsRefreshed = false;
                        } else {
                            mActiveListXAdapter.addAll(mActiveListExtraTaskResultEntityDatas);
                        }
                    }
                    mActiveListXAdapter.notifyDataSetChanged();
                    // The listener is installed again on every success, replacing the previous
                    // one; it reads the mTotalPages stored at the time it runs.
                    mActiveListXRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                        @Override
                        public void onLoadMore() {

                            //加载更多接口
                            mCurrentPageNo++;
                            // With 3 total pages, load-more on page 3 raises the counter to 4,
                            // which exceeds 3. The counter is put back to 3 and no-more is set,
                            // without a request.
                            if (mCurrentPageNo > mTotalPages) {
                                mCurrentPageNo = mTotalPages;
                                mActiveListXRv.setNoMore(true);
                            } else {
                                //加载更多请求
                                loadData(false);
                            }
                        }
                    });
                    /**
                     * 设置RecyclerView列表中各个条目的点击事件
                     */
                    mActiveListXAdapter.setOnItemClickListener(new ActiveListXAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(ActiveListExtraTaskResultEntity itemData) {
                            //点击条目跳转事件
                            jumpToDetailPage(itemData, mIntent);
                        }
                    });
                }else {
                    // Also shown when a search matches nothing, because paginate data is then
                    // null.
                    Toast.makeText(this, "暂无相关数据", Toast.LENGTH_SHORT).show();
                }

            } catch (Exception e) {

            }
        }

    }

    /**
     * 点击条目跳转方法
     *
     * @param itemData
     */
    public void jumpToDetail(ActiveListExtraTaskResultEntity itemData, Intent intent) {

        //判断条目是否有子活动---1有子活动
        if (itemData.getHasSubActivity().equals(String.valueOf(1))) {
            //传组织模式类型
            intent.putExtra("type", itemData.getOrganizeMode());
        } else {
            //传无子活动类型
            intent.putExtra("type", ActiveDetailOperatorTypeEnum.NoChildActive.getValue());
        }
        // The caller supplies the Intent and its target; this method only adds "type": the item's
        // organize mode when hasSubActivity equals "1", otherwise the NoChildActive value.
        startActivity(intent);
    }

    /**
     * 学生详情传参
     *
     * @param itemData
     * @param intent
     */
    public void jumpToStudentDetail(ActiveListExtraTaskResultEntity itemData, Intent intent) {
        // The caller chooses the target screen; this method only copies the item's fields into
        // extras and starts it.
        intent.putExtra("activityId", itemData.getActivityId());//活动id
        intent.putExtra("taskId", itemData.getTaskId());//任务id
        intent.putExtra("organizeMode", itemData.getOrganizeMode());//组织模式
        intent.putExtra("memberNum", itemData.getMemberNum());//参与人数
        intent.putExtra("MaxMemberNum", itemData.getMaxMemberNum());//总人数
        intent.putExtra("taskName", itemData.getTaskName());//活动名
        intent.putExtra("startTime", itemData.getStartTime());//开始时间
        intent.putExtra("endTime", itemData.getEndTime());//截止时间
        intent.putExtra("imageUrl", itemData.getImageUrl());//封面图片
        intent.putExtra("isInterDay", itemData.getIsInterDay());
        intent.putExtra("placeStartTime", itemData.getPlaceStartTime());//时间段开始时间
        intent.putExtra("placeEndTime", itemData.getPlaceEndTime());//时间段结束时间
        startActivity(intent);
    }

    /**
     * 跳转到相关活动界面
     * @param itemData
     * @param mIntent
     */
    public void jumpToDetailPage(ActiveListExtraTaskResultEntity itemData, Intent mIntent) {
        // A new Intent is built here rather than reusing the one passed in. Its target depends on
        // whether the item's organizer value equals BooleanEnum.True.
        Intent mIntent1;
        //判断是否组织者
        if (itemData.getOrganizer() == BooleanEnum.True.getValue()) {
            //进入组织者活动详情界面
            mIntent1 = new Intent(this, ActiveDetailOperatorActivity.class);
        } else {
            //进入学生活动详情界面
            mIntent1 = new Intent(this, StudentActivityDetailActivity.class);
        }
        //跳转页面传输的内容
        mIntent1.putExtra("activityId", itemData.getActivityId());
        mIntent1.putExtra("taskId", itemData.getTaskId());
        mIntent1.putExtra("organizeMode", itemData.getOrganizeMode());
        mIntent1.putExtra("memberNum", itemData.getMemberNum());
        mIntent1.putExtra("maxMemberNum", itemData.getMaxMemberNum());
        mIntent1.putExtra("taskName", itemData.getTaskName());
        mIntent1.putExtra("startTime", itemData.getStartTime());
        mIntent1.putExtra("endTime", itemData.getEndTime());
        mIntent1.putExtra("imageUrl", itemData.getImageUrl());
        mIntent1.putExtra("isInterDay", itemData.getIsInterDay());
        mIntent1.putExtra("placeStartTime", itemData.getPlaceStartTime());
        mIntent1.putExtra("placeEndTime", itemData.getPlaceEndTime());

        startActivity(mIntent1);
    }

    /**
     * 去重方法
     *
     * @param mData
     * @return
     */
    private List<String> removeSameData(List<String> mData) {

        // Works in place on the given list and returns that same list. The inner loop walks
        // backwards so that removing index j never shifts an index it has yet to check. For
        // example, ["x","y","x","x"] becomes ["x","y"].
        for (int i = 0; i < mData.size(); i++) {
            for (int j = mData.size() - 1; j > i; j--) {
                if (mData.get(i).equals(mData.get(j))) {
                    mData.remove(j);
                }
            }
        }
        return mData;
    }

    @Override
    public void onClick(View view) {
        // The superclass handles the click first; here, only the back layout closes the screen.
        super.onClick(view);
        //点击事件
        switch (view.getId()) {
            case R.id.ll_active_homepage_back://后退
                this.finish();
                break;
            default:
                break;
        }
    }
}
