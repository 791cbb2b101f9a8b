/*
 * Shows a paged list of activity tasks under two filter headers, category and organize mode, and
 * opens a detail screen for a tapped task. The filter conditions are requested once in onCreate,
 * and page 1 of the task list is requested again on every resume. Both requests go out through
 * WisdomHttpUtil with a service code. Their replies come back to mHandler, which closes the
 * loading dialog and routes each reply by msg.arg1 to loadConditonListData or loadTaskListData.
 * Choosing a filter writes activityCategoryCode or activityOrganizeModeId and reloads from page 1,
 * while scrolling to the end fetches the next page until mTotalPages is reached. mIsRefreshed, set
 * by loadData, tells the reply handler whether to replace the rows or append to them.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chatuidemo.domain.User;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.ActiveListExtraTaskResultEntity;
import net.ralrivel.project.wisdom.entity.ActiveListPaginateDataEntity;
import net.ralrivel.project.wisdom.entity.ActiveTaskListEntity;
import net.ralrivel.project.wisdom.entity.ActivityCategoryResultListEntity;
import net.ralrivel.project.wisdom.entity.ActivityOrganizeModeResultListEntity;
import net.ralrivel.project.wisdom.entity.LoadConditionListEntity;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.active.adapter.ActiveListXAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentdetail.StudentActivityDetailActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActiveHomePageActivity extends SubFragmentActivity {

    private LinearLayout mClassifyLl;
    private LinearLayout mOrganizationalLl;
    private TextView mClassifyTv;
    private TextView mOrganizationalTv;
    private ImageView mClassifyUpIv;
    private ImageView mClassifyDownIv;
    private ImageView mOrganizationalUpIv;
    private ImageView mOrganizationalDownIv;
    /**
     * Both pop-ups are rebuilt on every header tap; these fields hold only the latest one.
     */
    private ActiveTypePopupWindow mPopWindow;
    private ActiveOrganizationPopWindow mOrganizationPopWindow;
    /**
     * Anchor view below which both filter pop-ups open.
     */
    private LinearLayout mPopWindowTopLl;
    //搜索框
    private LinearLayout mActiveSearchLl;
    //活动列表
    private XRecyclerView mActiveListXRv;
    //当前页
    private int mCurrentPageNo = 1;
    //总页数
    private int mTotalPages;
    //活动列表适配器
    private ActiveListXAdapter mActiveListXAdapter; //活动的适配器
    //是否根据条件进行搜索
    private boolean mIsSearchCondition = false;
    //无数据的标记
    private LinearLayout mNoData;
    /**
     * Last condition reply; the classify header's tap handler rereads the category names from it
     * on each tap.
     */
    private LoadConditionListEntity mLoadConditionListEntity;
    //是否为刷新
    private boolean mIsRefreshed;
    //活动的分类条件
    private String activityCategoryCode;
    //活动的组织方式条件
    private String activityOrganizeModeId;

    /**
     * The conditions request is sent once here, while the task list is left to onResume, which
     * follows onCreate, so the first screen still gets page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_homepage);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(String.format(getString(R.string.operatora_active)));
        mDivideLine.setVisibility(View.GONE);
        //初始化view
        initView();
        //加载活动分类
        loadClassify();
    }


    /**
     * 每次进入之前刷新一遍
     */
    @Override
    protected void onResume() {
        // Each resume requests page 1 with the current filters, so returning from a detail screen
        // fetches the list again.
        super.onResume();
        //加载数据
        loadData(true);
    }

    /**
     * 初始化view
     */
    private void initView() {
        mBackBtn.setOnClickListener(this);
        //分类
        mClassifyLl = (LinearLayout) findViewById(R.id.ll_active_homepage_classify);
        mClassifyUpIv = (ImageView) findViewById(R.id.iv_active_homepage_classify_up);
        mClassifyDownIv = (ImageView) findViewById(R.id.iv_active_homepage_classify_down);
        mClassifyTv = (TextView) findViewById(R.id.tv_active_homepage_classify);
        //组织
        mOrganizationalLl = (LinearLayout) findViewById(R.id.ll_active_homepage_organizational_units);
        mOrganizationalUpIv = (ImageView) findViewById(R.id.iv_active_homepage_organizational_units_up);
        mOrganizationalDownIv = (ImageView) findViewById(R.id.iv_active_homepage_organizational_units_down);
        mOrganizationalTv = (TextView) findViewById(R.id.tv_active_homepage_organizational);
        // 加载活动分类
        mClassifyLl.setOnClickListener(this);
        //组织单元选择
        mOrganizationalLl.setOnClickListener(this);
        //搜索框
        mActiveSearchLl = (LinearLayout) findViewById(R.id.ll_active_search);
        mActiveSearchLl.setOnClickListener(this);

        mPopWindowTopLl = (LinearLayout) findViewById(R.id.ll_active_homepage_bottom);

        // Pull-down refresh is turned off, so the list refreshes only through onResume and filter
        // choices; load-more at the bottom drives paging.
        mActiveListXRv = (XRecyclerView) findViewById(R.id.rv_active_hompage);
        mActiveListXRv.setLayoutManager(new LinearLayoutManager(this));
        //去掉下拉刷新
        mActiveListXRv.setPullRefreshEnabled(false);
        //开启上拉加载更多
        mActiveListXRv.setLoadingMoreEnabled(true);
        //设置上拉加载更多的样式
        mActiveListXRv.setLoadingMoreProgressStyle(22);

        mNoData = (LinearLayout) findViewById(R.id.ll_active_hompage_no_data);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Taps on the classify and organization headers fall to default here until
        // loadConditonListData gives them their own listeners.
        switch (v.getId()) {
            case R.id.ll_active_search:
                //搜索框
                Intent intent = new Intent(this, ActiveSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.base_back_btn:
                finish();
                break;
            default:
                break;
        }

    }


    /**
     * 请求网络数据
     *
     * @param isRefreshed
     */
    private void loadData(boolean isRefreshed) {
        // Must be set before the request goes out, because loadTaskListData reads it when the
        // reply arrives to choose between replacing and appending rows.
        this.mIsRefreshed = isRefreshed;
        //刷新
        if (mIsRefreshed) {
            mCurrentPageNo = 1;
            // Clears an earlier no-more state so load-more can fire again after a refresh.
            mActiveListXRv.setNoMore(false);
        }
        Map<String, String> params = new HashMap<>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        // Both filter values are null until a filter is picked and empty once "all" is picked;
        // they are sent as they stand.
        params.put("activityCategoryCode", activityCategoryCode);
        params.put("activityOrganizeModeId", activityOrganizeModeId);
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        // Fixed page size of 10 rows; pageNo is 1-based.
        params.put("pageSize", String.valueOf(10));
        // mHandler closes this dialog when any reply arrives, whatever its outcome.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply reaches mHandler, which matches it against SERVICE_LOAD_TASKLIST and casts obj
        // to ActiveTaskListEntity.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_TASKLIST, Configs.VERSION_1, params, mHandler, WisdomServices.SERVICE_LOAD_TASKLIST, ActiveTaskListEntity.class);
    }

    /**
     * Copies the task's fields into the given intent as extras and starts it; used for tasks the
     * user organizes. The target screen looks the extras up by these string keys, so renaming a
     * key changes what it receives.
     */
    public void jumpToDetail(ActiveListExtraTaskResultEntity itemData, Intent intent) {
        intent.putExtra("activityId", itemData.getActivityId());
        intent.putExtra("taskId", itemData.getTaskId());
        intent.putExtra("taskName", itemData.getTaskName());
        intent.putExtra("startTime", itemData.getStartTime());
        intent.putExtra("endTime", itemData.getEndTime());
        intent.putExtra("maxMemberNum", itemData.getMaxMemberNum());
        intent.putExtra("memberNum", itemData.getMemberNum());
        intent.putExtra("imageUrl", itemData.getImageUrl());
        intent.putExtra("isInterDay", itemData.getIsInterDay());
        intent.putExtra("placeStartTime", itemData.getPlaceStartTime());
        intent.putExtra("placeEndTime", itemData.getPlaceEndTime());
        startActivity(intent);
    }

    /**
     * Like jumpToDetail but also carries organizeMode and organizer, for tasks opened in the
     * student detail screen.
     */
    public void jumpToStudentDetail(ActiveListExtraTaskResultEntity itemData, Intent intent) {
        intent.putExtra("activityId", itemData.getActivityId());
        intent.putExtra("taskId", itemData.getTaskId());
        intent.putExtra("organizeMode", itemData.getOrganizeMode());
        intent.putExtra("memberNum", itemData.getMemberNum());
        intent.putExtra("maxMemberNum", itemData.getMaxMemberNum());
        intent.putExtra("taskName", itemData.getTaskName());
        intent.putExtra("startTime", itemData.getStartTime());
        intent.putExtra("endTime", itemData.getEndTime());
        intent.putExtra("imageUrl", itemData.getImageUrl());
        intent.putExtra("organizer", itemData.getOrganizer());
        intent.putExtra("isInterDay", itemData.getIsInterDay());
        intent.putExtra("placeStartTime", itemData.getPlaceStartTime());
        intent.putExtra("placeEndTime", itemData.getPlaceEndTime());
        startActivity(intent);
    }

    /**
     * 加载活动数据列表
     */
    public void loadTaskListData(Message msg) {
        // A non-zero arg2 marks a failed request; a failed refresh hides the list rather than
        // clearing it, so old rows reappear on the next successful load.
        if (msg.arg2 != 0) {
            // Worked case: page 3 fails, so the page goes back to 2, and the next scroll asks for
            // page 3 again.
            if (!mIsRefreshed) {
                // 加载更多失败，保留已显示的数据，页码回退以便重新加载该页
                mCurrentPageNo--;
                // Ends the footer's loading state so load-more can be triggered again.
                mActiveListXRv.loadMoreComplete();
                return;
            }
            // 加载数据失败
            mNoData.setVisibility(View.VISIBLE);
            mActiveListXRv.setVisibility(View.INVISIBLE);
        } else {
            // A null result with arg2 of 0 leaves the screen unchanged.
            ActiveTaskListEntity result = (ActiveTaskListEntity) msg.obj;
            if (result != null) {
                ActiveListPaginateDataEntity paginateDataEntity = result.getPaginateData();
                if (paginateDataEntity == null) {
                    //列表为null,说明没有数据
                    mActiveListXRv.setVisibility(View.INVISIBLE);
                    mNoData.setVisibility(View.VISIBLE);
                } else {
                    try {
                        //请求的数据有返回值，隐藏无数据图标
                        mNoData.setVisibility(View.INVISIBLE);
                        mActiveListXRv.setVisibility(View.VISIBLE);

                        //获取总页数
                        mTotalPages = result.getTotalPages();
                        List<ActiveListExtraTaskResultEntity> taskResultList = paginateDataEntity.getExtraActivityTaskResult();

                        if (taskResultList != null && !taskResultList.isEmpty()) {
                            //第一次进入加载数据，设置适配器
                            if (mActiveListXAdapter == null) {
                                // The first non-empty page creates the adapter with that list;
                                // later pages go through resetData or addAll.
                                mActiveListXAdapter = new ActiveListXAdapter(ActiveHomePageActivity.this, taskResultList);
                                mActiveListXRv.setAdapter(mActiveListXAdapter);
                            } else {
                                // 不为空设置数据
                                // 先刷新
                                mActiveListXRv.loadMoreComplete();
                                // True means this is page 1 of a new load, so the rows are
                                // replaced; false means a load-more page, appended after the
                                // current rows. After a filtered refresh returns rows,
                                // mIsSearchCondition is cleared, so only the first reply after a
                                // filter choice can empty the list.
                                if (mIsRefreshed) {
                                    mActiveListXAdapter.resetData(taskResultList);
                                    mIsRefreshed = false;      // 刷新状态置为false
                                    //把是否有查询条件该标记重置
                                    if (mIsSearchCondition) {
                                        mIsSearchCondition = false;
                                    }
                                } else {
                                    // 再加载更多
                                    mActiveListXAdapter.addAll(taskResultList);
                                }
                            }
                            // 加载更多监听事件
                            mActiveListXRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    mCurrentPageNo++;
                                    if (mCurrentPageNo > mTotalPages) {
                                        // 已经到最后一页，不需要再加载数据
                                        mCurrentPageNo = mTotalPages;
                                        // 加载更多结束
                                        mActiveListXRv.setNoMore(true);
                                    } else {
                                        loadData(false);
                                    }
                                }
                            });
                            //设置条目的点击事件
                            mActiveListXAdapter.setOnItemClickListener(new ActiveListXAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(ActiveListExtraTaskResultEntity itemData) {
                                    //组织活动入口，如果值为1，代表是自己组织的活动，那么跳过去是活动详情，（可以修改或者取消活动）反之跳到校外活动详情
                                    if (itemData.getOrganizer() == BooleanEnum.True.getValue()) {
                                        Intent intent = new Intent(ActiveHomePageActivity.this, ActiveDetailOperatorActivity.class);
                                        jumpToDetail(itemData, intent);
                                    } else {
                                        //跳转到校外活动详情
                                        Intent intent = new Intent(ActiveHomePageActivity.this, StudentActivityDetailActivity.class);
                                        jumpToStudentDetail(itemData, intent);
                                    }
                                }
                            });

                            // Redraws all rows after the adapter was created, replaced or appended
                            // to.
                            mActiveListXAdapter.notifyDataSetChanged();
                        } else {
                            // An empty page clears the rows only when a filter was just chosen;
                            // otherwise the current rows stay.
                            if (mIsSearchCondition) {
                                //根据条件来进行查询，但是结果为空，清空列表
                                if (mActiveListXAdapter != null) {
                                    mActiveListXAdapter.resetData(new ArrayList<ActiveListExtraTaskResultEntity>());
                                    mActiveListXAdapter.notifyDataSetChanged();
                                }
                                mIsSearchCondition = false;
                            }
                        }
                    } catch (Exception e) {
                        //忽略异常，不提示
                    }
                }

            }
        }
    }

    /**
     * 加载分类数据
     */
    public void loadConditonListData(Message msg) {
        // A failed condition request also shows the no-data view over the task list.
        if (msg.arg2 != 0) {
            // 加载数据失败
            mNoData.setVisibility(View.VISIBLE);
            mActiveListXRv.setVisibility(View.INVISIBLE);
        } else {
            // Kept in a field so the classify tap handler can rebuild its names on each tap.
            mLoadConditionListEntity = (LoadConditionListEntity) msg.obj;
            // The listeners are replaced only when the category list is non-empty; otherwise the
            // headers keep their earlier listeners.
            if (mLoadConditionListEntity != null && mLoadConditionListEntity.getActivityCategoryResultList() != null && !mLoadConditionListEntity.getActivityCategoryResultList().isEmpty()) {
                try {
                    //请求的数据有返回值，隐藏无数据图标
                    mNoData.setVisibility(View.INVISIBLE);
                    mActiveListXRv.setVisibility(View.VISIBLE);
                    // A copy of the categories, captured by the classify listener, maps a tapped
                    // row back to its code.
                    final List<ActivityCategoryResultListEntity> categoryResultListEntity = new ArrayList<>();
                    categoryResultListEntity.addAll(mLoadConditionListEntity.getActivityCategoryResultList());

                    // Replaces the activity-level listener set in initView.
                    mClassifyLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ArrayList<String> classifyConditionList = new ArrayList<>();
                            //把服务器返回的分类名称以列表形式添加
                            for (int i = 0; i < mLoadConditionListEntity.getActivityCategoryResultList().size(); i++) {
                                classifyConditionList.add(mLoadConditionListEntity.getActivityCategoryResultList().get(i).getActivityCategoryName());
                            }
                            // Index 0 is the "all" entry, so row n of the pop-up maps to category
                            // n-1 in selectClassify.
                            classifyConditionList.add(0, String.format(getString(R.string.active_homepage_classify_all)));
                            selectClassify(categoryResultListEntity, classifyConditionList);
                        }
                    });

                    final ArrayList<String> organizaCode = new ArrayList<>();
                    final ArrayList<String> organizaName = new ArrayList<>();
                    // Codes and names are built in step so one index selects both. If the
                    // organize-mode list is null, this loop throws into the catch, and only the
                    // classify listener has been replaced.
                    for (int i = 0; i < mLoadConditionListEntity.getActivityOrganizeModeResultList().size(); i++) {
                        organizaCode.add(mLoadConditionListEntity.getActivityOrganizeModeResultList().get(i).getActivityOrganizeModeId());
                        organizaName.add(mLoadConditionListEntity.getActivityOrganizeModeResultList().get(i).getActivityOrganizeModeName());
                    }
                    // The "0" placeholder keeps the codes aligned with the names once "all" is
                    // prepended. Modes A and B give codes [0, A's id, B's id] and names [all, A,
                    // B]. The placeholder is never sent, since row 0 sets an empty id.
                    organizaCode.add(0, "0");
                    organizaName.add(0, String.format(getString(R.string.active_homepage_classify_all)));
                    mOrganizationalLl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            selectOrganizational(organizaCode, organizaName);

                        }
                    });
                } catch (Exception e) {
                    //忽略异常，不提示
                }
            }
        }
    }

    /**
     * 查询分类
     */
    public void loadClassify() {
        Map<String, String> params = new HashMap<>();
        // With no current user, the request sends a null userId instead of throwing.
        String userId = null;
        User user = UserManager.getInstance().getCurrentUser();
        if(null != user){
            userId = user.getUserId();
        }
        params.put("userId", userId);
        params.put("activityCategoryCode", activityCategoryCode);
        params.put("activityOrganizeModeId", activityOrganizeModeId);
        // Sends the same paging and filter fields as the task request.
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        params.put("pageSize", String.valueOf(10));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply reaches mHandler under SERVICE_LOAD_CONDITIONLIST.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_CONDITIONLIST, Configs.VERSION_1, params, mHandler, WisdomServices.SERVICE_LOAD_CONDITIONLIST, LoadConditionListEntity.class);
    }

    /**
     * 根据服务器返回的组织方式列表来设置数据
     *
     * @param organizaCode
     * @param organizaName
     */
    private void selectOrganizational(final ArrayList<String> organizaCode, final ArrayList<String> organizaName) {

        // A new pop-up is built from the name list on every tap.
        mOrganizationPopWindow = new ActiveOrganizationPopWindow(this, organizaName);
        /**  设置PopTopMenu相对某个控件的位置(左下方) **/
        mOrganizationPopWindow.showPopupWindow(mPopWindowTopLl);
        // The up arrow and blue text mark the header as open until a row is picked or the pop-up
        // closes.
        mOrganizationalUpIv.setVisibility(View.VISIBLE);
        mOrganizationalDownIv.setVisibility(View.GONE);
        mOrganizationalTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        // Rows index organizaCode and organizaName directly, since both hold the "all" entry at 0.
        mOrganizationPopWindow.setOnChildClickListener(new ActiveOrganizationPopWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int postion) {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_666666));
                // Row 0 clears the filter with an empty id rather than the "0" placeholder and
                // leaves mIsSearchCondition unset.
                if (postion == 0) {
                    mOrganizationalTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    activityOrganizeModeId = "";
                    loadData(true);
                } else {
                    // A specific mode sets mIsSearchCondition, so an empty reply clears the list.
                    activityOrganizeModeId = organizaCode.get(postion);
                    mOrganizationalTv.setText(organizaName.get(postion));
                    mIsSearchCondition = true;
                    activityOrganizeModeId = organizaCode.get(postion);
                    loadData(true);
                }
            }
        });

        // The pop-up dismisses itself right after calling onItemClick, so this listener runs last,
        // and its gray_444444 replaces the gray_666666 set above.
        mOrganizationPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mOrganizationalDownIv.setVisibility(View.VISIBLE);
                mOrganizationalUpIv.setVisibility(View.GONE);
                mOrganizationalTv.setTextColor(getResources().getColor(R.color.gray_444444));
            }
        });
    }

    /**
     * 根据服务器返回的分类列表来设置数据
     *
     * @param categoryResultListEntity
     */
    private void selectClassify(final List<ActivityCategoryResultListEntity> categoryResultListEntity, ArrayList<String> classifyConditionList) {

        /**  实例化PopTopMenu **/
        mPopWindow = new ActiveTypePopupWindow(this, classifyConditionList);
        /**  设置PopTopMenu相对某个控件的位置(左下方) **/
        mPopWindow.showPopupWindow(mPopWindowTopLl);
        // Same open-state styling as the organization header.
        mClassifyUpIv.setVisibility(View.VISIBLE);
        mClassifyDownIv.setVisibility(View.GONE);
        mClassifyTv.setTextColor(getResources().getColor(R.color.blue_1B9EFC));
        /**  对PopTopMenu条目添加监听事件 **/
        mPopWindow.setOnChildClickListener(new ActiveTypePopupWindow.OnChildClickListener() {
            @Override
            public void onItemClick(int postion) {
                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_666666));
                //第0项为“全部”，其余项对应分类列表中的前一位
                if (postion == 0) {
                    mClassifyTv.setText(String.format(getString(R.string.active_homepage_classify_all)));
                    activityCategoryCode = "";
                    loadData(true);
                } else {
                    // Worked case: tapping row 3 shows and filters by the category at index 2 of
                    // the copied list.
                    mClassifyTv.setText(categoryResultListEntity.get(postion - 1).getActivityCategoryName());
                    activityCategoryCode = categoryResultListEntity.get(postion - 1).getActivityCategoryCode();
                    // Only a specific category sets mIsSearchCondition; row 0 just clears the code
                    // to empty.
                    mIsSearchCondition = true;
                    loadData(true);
                }
            }
        });

        // Restores the closed-state arrows and color whenever this pop-up closes.
        mPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mClassifyDownIv.setVisibility(View.VISIBLE);
                mClassifyUpIv.setVisibility(View.GONE);
                mClassifyTv.setTextColor(getResources().getColor(R.color.gray_444444));
            }
        });
    }

    /**
     * Built during activity construction, so its messages run on that same main thread, where
     * views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Closing the dialog before dispatch means it closes for every reply, including
            // failures and unmatched codes.
            LoadingProgressDialog.cancelLoadingDialog();
            // arg1 is matched against the service codes given to the two requests.
            switch (msg.arg1) {
                case WisdomServices.SERVICE_LOAD_CONDITIONLIST:
                    loadConditonListData(msg);
                    break;
                case WisdomServices.SERVICE_LOAD_TASKLIST:
                    loadTaskListData(msg);
                    break;
                default:
                    break;

            }
        }
    };
    /**
     * 请求服务编号
     */
    private static class WisdomServices {
        /***
         * 课外活动分类条件数据查询
         */
        public static final int SERVICE_LOAD_CONDITIONLIST = 590358;
        /***
         * 课外活动任务列表查询
         */
        public static final int SERVICE_LOAD_TASKLIST = 590357;
    }
}
