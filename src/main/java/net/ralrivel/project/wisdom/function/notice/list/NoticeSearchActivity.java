/*
 * Searches notices by keyword and shows the results in a pull-to-refresh list, switching between
 * three panels: a no-history hint, the recent-search history, and the results. releaseReceiveType
 * from the launching intent picks the source: the UnRelease value queries the local NoticeDao
 * synchronously, and any other value posts an async request to Urls.NOTICE_LIST_URI. Both paths
 * hand their result to the shared handler as a Message. pullState records whether the pending
 * result comes from a fresh search (0), a pull-down or a pull-up, so the handler knows whether to
 * replace, prepend or append. Search history is stored per user and per releaseReceiveType in
 * preferences, newest first.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.PullToRefreshRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.db.dao.NoticeDao;
import net.ralrivel.project.wisdom.dictionary.NoticeTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.ReleaseStateEnum;
import net.ralrivel.project.wisdom.dictionary.ReleasedNoticeTargetEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSearchHistoryListAdapter;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSearchListAdapter;
import net.ralrivel.project.wisdom.function.notice.release.NoticeReleaseActivity;
import net.ralrivel.project.wisdom.global.AppContext;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;
import net.ralrivel.project.wisdom.widget.layoutmanager.CustomLinearLayoutManager;

/**
 * 标题：通知搜索
 * <p>
 * 描述：通知搜索界面，分为三个状态<br>
 * 1：无历史记录并且无搜索结果时只显示无历史记录的提示<br>
 * 2：第二种情况是有历史记录但没有进行搜索操作的情况下显示历史数据<br>
 * 3：第三种情况进行搜索后只显示搜索结果<br>
 * 注意：关于以上的三种情况可以根据三个父布局的显示隐藏状态来进行区分
 */
public class NoticeSearchActivity extends SubFragmentActivity implements View.OnClickListener, PullToRefreshRecyclerView.OnHeaderRefreshListener, PullToRefreshRecyclerView.OnFooterRefreshListener {
    /**
     * Values stored in pullState; 0, which is neither of these, marks a fresh search whose result
     * replaces the whole list.
     */
    private static int PULL_DOWN = 1;
    private static int PULL_UP = 2;
    private ImageButton backBtn, searchBtn, deleteBtn;
    private EditText searchEditText;
    private TextView noData, noHistoryData;
    private Button clearHistoryBtn;
    private LinearLayout historyParent;
    private LinearLayout dataParent;
    private RecyclerView historyReceivedRecyclerView;
    private NoticeSearchHistoryListAdapter historyListAdapter;
    private NoticeSearchListAdapter noticeSearchListAdapter;
    private RecyclerView dataRecyclerView;
    private PullToRefreshRecyclerView pullToRefreshRecyclerView;
    /**
     * Read once in onCreate; it selects local versus server search, forms part of the history key
     * and decides what an item click opens.
     */
    private int releaseReceiveType;
    /**
     * Set before each load and read when the result arrives in handler, so a load must set it
     * before its result is handled.
     */
    private int pullState = 0;
    /**
     * The last submitted keyword, reused by pull-down and pull-up loads so they page through the
     * same search.
     */
    private String mKeyWord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_search, null);
        super.setContentView(true, view);
        // Defaults to 0 when the extra is absent.
        releaseReceiveType = this.getIntent().getIntExtra("releaseReceiveType", 0);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        backBtn = (ImageButton) this.findViewById(R.id.notice_search_back_btn);
        backBtn.setOnClickListener(this);
        searchBtn = (ImageButton) this.findViewById(R.id.notice_search_search_btn);
        searchBtn.setOnClickListener(this);
        searchEditText = (EditText) this.findViewById(R.id.notice_search_editText);
        // Keyboard search action: an empty keyword only shows a toast and returns false, so the
        // event is not consumed. Otherwise history is saved before searching, so the new term is
        // already stored when history is next shown.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean ret = false;
                // 判断actionId是否为搜索动作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    List<NoticeEntity> list = new ArrayList<NoticeEntity>();
                    mKeyWord = v.getText().toString();
                    if (StringUtil.isEmpty(mKeyWord)) {
                        Toast.makeText(NoticeSearchActivity.this, "请输入搜索关键字！", Toast.LENGTH_LONG).show();
                    } else {
                        saveHistoryData();
                        searchData();
                        ret = true;
                    }
                }
                return ret;
            }
        });
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any edit switches back to the history panel and hides results; initHistory then
                // swaps in the no-history hint if the stored list is empty, so the final
                // visibility is decided there.
                historyParent.setVisibility(View.VISIBLE);
                dataParent.setVisibility(View.GONE);
                initHistory();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        deleteBtn = (ImageButton) this.findViewById(R.id.notice_search_delete);
        deleteBtn.setOnClickListener(this);

        historyParent = (LinearLayout) this.findViewById(R.id.notice_search_history_parent);
        historyReceivedRecyclerView = (RecyclerView) this.findViewById(R.id.notice_search_history_recyclerView);
        CustomLinearLayoutManager historyLinearLayoutManager = new CustomLinearLayoutManager(this);
        historyLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        historyReceivedRecyclerView.setLayoutManager(historyLinearLayoutManager);

        dataParent = (LinearLayout) this.findViewById(R.id.notice_search_data_parent);
        pullToRefreshRecyclerView = (PullToRefreshRecyclerView) this
                .findViewById(R.id.notice_search_data_pullToRefreshRecyclerView);
        // Both refresh listeners are this activity; onHeaderRefresh and onFooterRefresh page
        // relative to the list currently shown.
        pullToRefreshRecyclerView.setOnHeaderRefreshListener(this);
        // 设置上拉刷新监听
        pullToRefreshRecyclerView.setOnFooterRefreshListener(this);
        dataRecyclerView = (RecyclerView) this.findViewById(R.id.notice_search_data_recyclerView);
        LinearLayoutManager receivedLayoutManager = new LinearLayoutManager(this);
        receivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        dataRecyclerView.setLayoutManager(receivedLayoutManager);

        noData = (TextView) this.findViewById(R.id.notice_search_no_data);
        noHistoryData = (TextView) this.findViewById(R.id.notice_search_no_history_data);
        clearHistoryBtn = (Button) this.findViewById(R.id.notice_search_clear_history_btn);
        clearHistoryBtn.setOnClickListener(this);

        // Initial state is the history panel or the no-history hint, never the results panel.
        initHistory();
    }

    /**
     * Starts a fresh search for mKeyWord. pullState is reset to 0 so the handler replaces the list
     * rather than adding to it.
     */
    private void searchData(){
        LoadingProgressDialog.showLoadingProgressDialog(this);
        pullState = 0;
        // Unreleased notices are searched synchronously in the local database, and the result goes
        // through handler like a server reply.
        if (releaseReceiveType == ReleaseReceiveTypeEnum.UnRelease.getValue()) {
            List<NoticeEntity> list = new ArrayList<NoticeEntity>();
            try {
                NoticeDao noticeDao = new NoticeDao(this);
                list = noticeDao.findUnReleasedNoticeListBySequence(mKeyWord);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // arg2 0 marks success and obj carries the list, the same fields handleMessage
                // reads from server replies.
                Message subUiMsg = new Message();
                subUiMsg.arg1 = 589879;
                subUiMsg.arg2 = 0;
                subUiMsg.obj = list;
                handler.sendMessage(subUiMsg);
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("sendReceive", releaseReceiveType + "");
            params.put("keyWord", mKeyWord);
            params.put("userId", userManager.getCurrentUser().getUserId());
            List<String> ignoreParamList = new ArrayList<String>(1);
            ignoreParamList.add("keyWord");
            // The reply arrives asynchronously in handler; the loading dialog stays up until
            // handleMessage cancels it.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_LIST_URI, Configs.VERSION_1, params, ignoreParamList,
                    handler, Vars.NOTICE_SEARCH_REQUEST, new TypeToken<List<NoticeEntity>>() {
                    });
        }
    }


    /**
     * 初始化历史记录列表数据
     */
    private void initHistory() {
        // The history key is the username followed by the type number, e.g. user amy with type 2
        // gives amy2, so each user and list type keep separate histories.
        List<String> result = preference.getStringList(userManager.getCurrentUser().getUsername() + releaseReceiveType,
                new ArrayList<String>());
        if (result == null || result.isEmpty()) {
            noHistoryData.setVisibility(View.VISIBLE);
            historyParent.setVisibility(View.GONE);
            dataParent.setVisibility(View.GONE);
        } else {
            noHistoryData.setVisibility(View.GONE);
            historyParent.setVisibility(View.VISIBLE);
            dataParent.setVisibility(View.GONE);
            List<String> list = result;
            // Only the three most recent terms are shown, e.g. five stored terms show the first
            // three.
            if (result.size() > 3) {
                list = result.subList(0, 3);
            }
            historyListAdapter = new NoticeSearchHistoryListAdapter(this, list,
                    new NoticeSearchHistoryListAdapter.OnItemClickListener() {

                        @Override
                        public void OnItemClick(String data) {
                            // Clicking a history term only fills the box and puts the cursor at
                            // its end; it does not search, and the text change reshows history
                            // through the TextWatcher.
                            searchEditText.setText(data);
                            searchEditText.setSelection(data.length());
                        }
                    });
            historyReceivedRecyclerView.setAdapter(historyListAdapter);
        }
    }

    /**
     * 保存历史记录数据
     */
    private void saveHistoryData() {
        String key = userManager.getCurrentUser().getUsername() + releaseReceiveType;
        List<String> result = preference.getStringList(key, new ArrayList<String>());
        if (result == null || result.isEmpty()) {
            result = new ArrayList<String>();
            result.add(mKeyWord);
            preference.save(key, result);
        } else {
            // Moving a repeated term to the front keeps the list free of duplicates and newest
            // first, e.g. [b, a, c] after searching a becomes [a, b, c].
            if (result.contains(mKeyWord)) {
                result.remove(mKeyWord);
            }
            result.add(0, mKeyWord);
            preference.save(key, result);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.notice_search_back_btn:
                this.finish();
                break;
            case R.id.notice_search_search_btn:
                mKeyWord = searchEditText.getText().toString();
                // Unlike the keyboard action, an empty keyword here is ignored without a toast.
                if (StringUtil.isNotEmpty(mKeyWord)) {
                    saveHistoryData();
                    searchData();
                }
                break;
            case R.id.notice_search_delete:
                // Clearing the text triggers onTextChanged, which returns to the history panel.
                searchEditText.setText("");
                break;
            case R.id.notice_search_clear_history_btn:
                String keyR = userManager.getCurrentUser().getUsername() + releaseReceiveType;
                // Stores an empty list instead of removing the key; initHistory treats an empty
                // list as no history.
                preference.save(keyR, new ArrayList<String>());
                noHistoryData.setVisibility(View.VISIBLE);
                historyParent.setVisibility(View.GONE);
                dataParent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Receives both local and server results on the UI thread. arg1 identifies the request, arg2
     * is 0 on success, and obj holds the list on success or a message string on failure.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled first for every message, covering the dialog shown by searchData and by
            // the refresh callbacks.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SEARCH_REQUEST:
                    // 下拉刷新或上拉加载完成
                    if (null != pullToRefreshRecyclerView && pullState != 0) {
                        pullToRefreshRecyclerView.onRefreshComplete();
                    }
                    // 数据请求成功
                    if (msg.arg2 == 0) {
                        dataParent.setVisibility(View.VISIBLE);
                        noHistoryData.setVisibility(View.GONE);
                        historyParent.setVisibility(View.GONE);
                        final List<NoticeEntity> list = (List<NoticeEntity>) msg.obj;
                        if (list != null && !list.isEmpty()) {
                            // The adapter is built only from the first non-empty result; later
                            // results are merged into it according to pullState.
                            if (noticeSearchListAdapter == null) {
                                noticeSearchListAdapter = new NoticeSearchListAdapter(
                                        NoticeSearchActivity.this, list, releaseReceiveType,
                                        new NoticeSearchListAdapter.OnItemClickListener() {

                                            @Override
                                            public void onItemClick(int position) {
                                                // Reads the adapter's current data rather than the
                                                // captured list, since later loads replace or extend
                                                // it.
                                                List<NoticeEntity> resultList = noticeSearchListAdapter.getDatas();
                                                NoticeEntity result = resultList.get(position);
                                                // releaseReceiveType is compared with NoticeTypeEnum
                                                // values here. A released notice opens its detail
                                                // page by resId; an unreleased one opens the release
                                                // editor unless it is still being released, in which
                                                // case only a toast appears.
                                                if (releaseReceiveType == NoticeTypeEnum.Released.getValue()) {
                                                    // 查看通知详情
                                                    Intent intent = new Intent(NoticeSearchActivity.this,
                                                            NoticeReleasedDetailActivity.class);
                                                    intent.putExtra("resId", result.getResId());
                                                    startActivity(intent);
                                                }
                                                if (releaseReceiveType == NoticeTypeEnum.UnReleased.getValue()) {
                                                    if (result.getReleaseState() == ReleaseStateEnum.Releasing
                                                            .getValue()) {
                                                        Toast.makeText(
                                                                NoticeSearchActivity.this,
                                                                appContext.getNoticeString(R.string.notice_releasing,
                                                                        AppContext.getInstance().getNoticeAlias()), Toast.LENGTH_LONG).show();
                                                    } else {
                                                        // 继续完善该通知
                                                        Intent intent = new Intent(NoticeSearchActivity.this,
                                                                NoticeReleaseActivity.class);
                                                        intent.putExtra("noticeId", result.getId());
                                                        intent.putExtra("comTarget", ReleasedNoticeTargetEnum.UnReleased.getValue());
                                                        startActivity(intent);
                                                    }
                                                }
                                            }
                                        });
                                dataRecyclerView.setAdapter(noticeSearchListAdapter);
                            } else {
                                // PULL_DOWN prepends newer items, PULL_UP appends older ones, and
                                // a fresh search replaces everything.
                                if (pullState == PULL_DOWN) {
                                    noticeSearchListAdapter.getDatas().addAll(0, list);
                                } else if (pullState == PULL_UP) {
                                    noticeSearchListAdapter.getDatas().addAll(list);
                                } else {
                                    noticeSearchListAdapter.resetData(list);
                                }
                                noticeSearchListAdapter.notifyDataSetChanged();
                            }
                        }
                        // 如果Adapter为空并且请求之后的数据为空，则显示“暂无数据”的提示
                        if (noticeSearchListAdapter == null && (list == null || list.isEmpty())) {
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        }
                        // 如果Adapter不为空并且请求之后的数据为空并且是刷新数据，则显示“暂无数据”的提示
                        if (noticeSearchListAdapter != null && (list == null || list.isEmpty())
                                && pullState == 0) {
                            pullToRefreshRecyclerView.setVisibility(View.GONE);
                            noData.setVisibility(View.VISIBLE);
                        } else {// 反之则显示数据而隐藏“暂无数据”的提示
                            if (noticeSearchListAdapter != null) {
                                pullToRefreshRecyclerView.setVisibility(View.VISIBLE);
                                noData.setVisibility(View.GONE);
                                if (list == null || list.isEmpty()) {
                                    Toast.makeText(NoticeSearchActivity.this, "没有更多的数据了！",
                                            Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    } else {
                        // On failure obj is read as a message string, and the history panel is
                        // restored so the screen does not keep showing old results.
                        String m = (String) msg.obj;
                        initHistory();
                        Toast.makeText(NoticeSearchActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    };

    /**
     * Pull-down load of items newer than the first shown item, using its sequence as the bound. It
     * reads item 0 of the adapter's data, so it expects a non-empty result list to be showing.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        List<NoticeEntity> list = null;
        // 下拉刷新状态
        pullState = PULL_DOWN;
        if (releaseReceiveType == ReleaseReceiveTypeEnum.UnRelease.getValue()) {
            NoticeDao noticeDao = new NoticeDao(NoticeSearchActivity.this);
            Message subUiMsg = new Message();
            subUiMsg.arg1 = 589879;
            int seq;
            try {
                // In the local branch any exception here, including a missing adapter or an empty
                // list, is caught and reported with arg2 -1.
                seq = noticeSearchListAdapter.getDatas().get(0).getSequence();
                // With an empty keyword no query runs and list stays null; the handler then treats
                // it as no new data.
                if(StringUtil.isNotEmpty(mKeyWord)){
                    // pullState is passed to the DAO query alongside the bounding sequence; here
                    // it is PULL_DOWN.
                    list = noticeDao.findUnReleasedNoticeListBySequence(seq, pullState, mKeyWord);
                }
                subUiMsg.arg2 = 0;
                subUiMsg.obj = list;
            } catch (Exception e) {
                e.printStackTrace();
                subUiMsg.arg2 = -1;
            } finally {
                handler.sendMessage(subUiMsg);
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Map<String, String> param = new HashMap<String, String>();
            if(StringUtil.isNotEmpty(mKeyWord)){
                param.put("keyWord", mKeyWord);
            }
            // biggerThanSeq bounds the server query by the first shown item's sequence.
            param.put("biggerThanSeq", noticeSearchListAdapter.getDatas().get(0).getSequence() + "");
            param.put("sendReceive", releaseReceiveType + "");
            param.put("userId", userManager.getCurrentUser().getUserId());
            List<String> ignoreParamList = new ArrayList<String>(1);
            ignoreParamList.add("keyWord");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_LIST_URI, Configs.VERSION_1, param, ignoreParamList, handler, Vars.NOTICE_SEARCH_REQUEST,
                    new TypeToken<List<NoticeEntity>>() {
                    });
        }
    }

    /**
     * Pull-up load of items beyond the last shown item, the mirror of onHeaderRefresh using
     * smallerThanSeq and the last item's sequence.
     */
    @Override
    public void onFooterRefresh(PullToRefreshRecyclerView view) {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        List<NoticeEntity> list = null;
        // 上拉加载状态
        pullState = PULL_UP;
        if (releaseReceiveType == ReleaseReceiveTypeEnum.UnRelease.getValue()) {
            NoticeDao noticeDao = new NoticeDao(NoticeSearchActivity.this);
            Message subUiMsg = new Message();
            subUiMsg.arg1 = 589879;
            int seq;
            try {
                // The last index comes from the adapter's item count, e.g. 20 items gives position
                // 19.
                int pos = noticeSearchListAdapter.getItemCount() - 1;
                seq = noticeSearchListAdapter.getDatas().get(pos).getSequence();
                if(StringUtil.isNotEmpty(mKeyWord)){
                    list = noticeDao.findUnReleasedNoticeListBySequence(seq, pullState, mKeyWord);
                }
                subUiMsg.arg2 = 0;
                subUiMsg.obj = list;
            } catch (Exception e) {
                subUiMsg.arg2 = -1;
                e.printStackTrace();
            } finally {
                handler.sendMessage(subUiMsg);
                LoadingProgressDialog.cancelLoadingDialog();
            }
        } else {
            Map<String, String> param = new HashMap<String, String>();
            int pos = noticeSearchListAdapter.getItemCount() - 1;
            if(StringUtil.isNotEmpty(mKeyWord)){
                param.put("keyWord", mKeyWord);
            }
            param.put("smallerThanSeq", noticeSearchListAdapter.getDatas().get(pos).getSequence() + "");
            param.put("sendReceive", releaseReceiveType + "");
            param.put("userId", userManager.getCurrentUser().getUserId());
            List<String> ignoreParamList = new ArrayList<String>(1);
            ignoreParamList.add("keyWord");
            WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_LIST_URI, Configs.VERSION_1, param, ignoreParamList, handler, Vars.NOTICE_SEARCH_REQUEST,
                    new TypeToken<List<NoticeEntity>>() {
                    });
        }
    }
}
