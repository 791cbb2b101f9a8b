/*
 * Lists the score records of one task, ten per page, with a search box that restarts from the
 * first page. onCreate sets up the list and the search box, reads the task id from the intent and
 * requests page one. Each request posts the task id, search text, page size and page number, and
 * shows a loading dialog. The response comes back through handleMessage, which closes the dialog
 * and hands it to userScoreList. That method either replaces the adapter's data on a refresh or
 * appends it for a next page. Scrolling to the end raises the page number and requests again until
 * it passes the total page count the server reported.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.achievementscore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.corelib.widget.xrecyclerview.XRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AchievementScroeEntity;
import net.ralrivel.project.wisdom.entity.PaginateDataEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 成绩统计
 */
public class AchievementScoreActivity extends SubFragmentActivity implements IActivityHandleMessage {
    private SearchEditText mSearchEt;
    private XRecyclerView mAchievementRv;
    //任务Id
    private String mTaskId;
    private AchievementScroeEntity mAchievementScroeEntity;
    private AchievementScoreAdapter mAdapter;
    private String mSearchContent;
    /**
     * The page being requested, starting at 1. onLoadMore raises it before a request, and a failed
     * next-page request lowers it again.
     */
    private int mCurrentPageNo = 1;
    /**
     * Set from each successful response and read only by onLoadMore to decide whether another page
     * exists.
     */
    private int mTotalPages;
    /**
     * True while the pending request is a refresh. userScoreList uses it to choose between
     * replacing and appending the data.
     */
    private boolean mIsRefreshed;
    /**
     * Read from the intent with a default of 0 and handed to the adapter, which shows scores only
     * when it equals BooleanEnum.True's value.
     */
    private int mIsTaskFinish;

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST:
                    userScoreList(msg);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_achievement_score);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.achievementScore);
        this.initView();
        this.initData();
    }

    private void initView() {
        mIsTaskFinish = getIntent().getIntExtra("isTaskFinish", 0);
        //RV
        mAchievementRv = (XRecyclerView) findViewById(R.id.rv_achievementscore);
        mAchievementRv.setLayoutManager(new LinearLayoutManager(AchievementScoreActivity.this));
        // Pull-to-refresh is off, so the list reloads from page one only on the initial load or a
        // search.
        mAchievementRv.setPullRefreshEnabled(false);
        mAchievementRv.setLoadingMoreEnabled(true);
        // 自定义一个进度条的样式
        mAchievementRv.setLoadingMoreProgressStyle(22);
        // 查询
        mSearchEt = (SearchEditText) findViewById(R.id.et_achievement_score_search);
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is stored in a field so that later next-page requests send the same
                    // search value.
                    mSearchContent = mSearchEt.getText().toString();
                    loadData(true);
                    return true;
                }
                return false;
            }
        });
    }

    private void loadData(boolean isRefreshed) {

        mIsRefreshed = isRefreshed;
        // A refresh goes back to page 1 and clears the no-more state, so paging can resume after a
        // search even if the earlier results had reached the end.
        if (mIsRefreshed) {
            // 请求第一页,设置不靠底
            mCurrentPageNo = 1;
            mAchievementRv.setNoMore(false);
        }

        //设置请求参数
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        // Before the first search, mSearchContent is null and is put into the map as it is.
        params.put("searchValue", mSearchContent);
        params.put("pageSize", String.valueOf(10));
        params.put("pageNo", String.valueOf(mCurrentPageNo));
        //显示加载对话框
        LoadingProgressDialog.showLoadingProgressDialog(this);
        //发送请求
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_USERSCORELIST_URI,
                Configs.VERSION_1, params, this.getActivityHandler(this),
                Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST
                , AchievementScroeEntity.class);
    }

    private void initData() {
        //获取传递过来的Id
        mTaskId = getIntent().getStringExtra("taskId");
        loadData(true);
    }

    public void userScoreList(Message msg) {
        // Runs on every response, success or error, so the loading-more indicator stops either
        // way.
        mAchievementRv.loadMoreComplete();
        // A non-zero arg2 marks a failed request, and obj then holds the message text.
        if (msg.arg2 != 0) {
            //下面两句就是取服务器返回的错误信息，并提示给用户
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
            // Undoes the increment made by onLoadMore, so scrolling again retries the same page.
            // Example: page 3 fails, the counter goes back to 2, and the next load-more asks for
            // page 3 again.
            if (!mIsRefreshed) {
                mCurrentPageNo--;
            }
        } else {
            try {
                mAchievementScroeEntity = (AchievementScroeEntity) msg.obj;
                if (mAchievementScroeEntity != null) {
                    mTotalPages = mAchievementScroeEntity.getTotalPages();
                    // An empty or missing page clears the list on a refresh, otherwise leaves it
                    // as it is, and does not install a load-more listener.
                    if (mAchievementScroeEntity.getPaginateData() != null && !mAchievementScroeEntity.getPaginateData().isEmpty()) {
                        List<PaginateDataEntity> mPaginateEntityList = mAchievementScroeEntity.getPaginateData();
                        // The first non-empty page creates the adapter with that list. Later pages
                        // go to resetData or addAll, depending on the refresh flag.
                        if (mAdapter == null) {
                            mAdapter = new AchievementScoreAdapter(mPaginateEntityList, AchievementScoreActivity.this,
                                    mIsTaskFinish);
                            mAchievementRv.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAchievementRv.loadMoreComplete();
                            if (mIsRefreshed) {
                                mAdapter.resetData(mPaginateEntityList);
                                mAdapter.notifyDataSetChanged();
                                mIsRefreshed = false;
                            } else {
                                mAdapter.addAll(mPaginateEntityList);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                        //上滑加载
                        mAchievementRv.setOnLoadMoreListener(new XRecyclerView.OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                mCurrentPageNo++;
                                // Example: with 3 total pages and page 3 already shown, the next
                                // scroll makes the counter 4. It is set back to 3 and the list is
                                // marked as having no more, with no request sent.
                                if (mCurrentPageNo > mTotalPages) {
                                    mCurrentPageNo = mTotalPages;
                                    mAchievementRv.setNoMore(true);
                                } else {
                                    loadData(false);
                                }
                            }
                        });
                    } else if (mIsRefreshed && mAdapter != null) {
                        mAdapter.resetData(new ArrayList<PaginateDataEntity>());
                        mAdapter.notifyDataSetChanged();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before dispatch, so it is hidden for every request id, including
        // ids this switch ignores.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.EXTRA_ACTIVITY_USERSCORELIST_REQUREST:
                userScoreList(msg);
                break;
            default:
                break;
        }
    }

}
