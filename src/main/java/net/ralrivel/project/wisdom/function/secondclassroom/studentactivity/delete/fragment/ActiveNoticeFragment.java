/*
 * Shows a task's announcements in a vertical list, fetched from the server once the fragment has a
 * view and is visible. createFragment stores the task id in the arguments, and onCreateView reads
 * it back, binds views, marks the fragment prepared and calls lazyLoad, which requests only when
 * isVisible from LazyFragment is also set. initData posts an asynchronous request whose reply
 * arrives on mHandler, and handleMessage closes the loading dialog and on success passes the list
 * to loadData. loadData builds a fresh adapter each time and opens NoticeDetailsActivity on a tap.
 * onDestroy detaches the handler so that late replies are discarded.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveNoticeEntity;
import net.ralrivel.project.wisdom.entity.ActiveNoticeListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.NoticeDetailsActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.ActiveNoticeAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActiveNoticeFragment extends LazyFragment {

    /**
     * Holds the instance from the most recent createFragment call, and no method in this class
     * reads it.
     */
    private static ActiveNoticeFragment mActiveNoticeFragment;

    @BindView(R.id.rv_active_notice)
    RecyclerView mActiveNoticeRv;

    private String mTaskId;

    /**
     * Starts at 1 and nothing in this class changes it, so every request asks for the first page.
     */
    private int pageNo = 1;

    /**
     * Becomes true once the view is inflated and bound, and lazyLoad fetches only after that.
     */
    private boolean isPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }
        View view = inflater.inflate(R.layout.active_notice_fragment, container, false);
        ButterKnife.bind(this, view);
        isPrepared = true;
        // Covers the case where the fragment is already visible when its view is created. If
        // isVisible is still false here, lazyLoad returns without sending a request.
        lazyLoad();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initData() {
        // The dialog stays open until mHandler receives the reply, where cancelLoadingDialog
        // closes it.
        LoadingProgressDialog.showLoadingProgressDialog(getContext());

        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", "2");
        // The reply is delivered to mHandler tagged NOTICE_LIST_REQUREST, and the TypeToken tells
        // the parser to build an ActiveNoticeListEntity.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.announcementList", Configs.VERSION_1, params, mHandler, Vars.NOTICE_LIST_REQUREST, new TypeToken<ActiveNoticeListEntity>() {
        });
    }

    private void loadData(List<ActiveNoticeEntity> dataLists) {

        // A missing or empty list leaves whatever adapter the RecyclerView already had, so no
        // empty state is shown.
        if (dataLists == null || dataLists.isEmpty()) {
            return;
        }
        // The click listener indexes the same list the adapter was built from. For example,
        // tapping the third row sends dataLists.get(2).getId() as announcementId.
        final ActiveNoticeAdapter adapter = new ActiveNoticeAdapter(R.layout.active_notice_item, dataLists);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), NoticeDetailsActivity.class);
                intent.putExtra("announcementId", dataLists.get(position).getId());
                startActivity(intent);
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                //请求成功
                adapter.loadMoreComplete();
                //请求失败
                adapter.loadMoreFail();
                //请求完成，不在加载
                adapter.loadMoreEnd();
            }
        }, mActiveNoticeRv);

        adapter.setEnableLoadMore(true);
        // Load-more is switched on first, and the adapter may then switch it off again when the
        // rows do not fill the list.
        adapter.disableLoadMoreIfNotFullPage();
        mActiveNoticeRv.setAdapter(adapter);
    }


    /**
     * Passes the task id through the arguments bundle, and onCreateView reads it back under the
     * same "taskId" key.
     */
    public static ActiveNoticeFragment createFragment(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        mActiveNoticeFragment = new ActiveNoticeFragment();
        mActiveNoticeFragment.setArguments(bundle);
        return mActiveNoticeFragment;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This setup runs after onCreateView has already called lazyLoad. The reply comes back
        // later as a handler message, so the layout manager is in place before loadData sets the
        // adapter.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mActiveNoticeRv.setLayoutManager(linearLayoutManager);

        mActiveNoticeRv.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.parseColor("#f3f3f3"))
                .sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin2)
                .build());
    }

    @Override
    public void onDestroy() {
        // Drops pending replies and clears the handler. A response that arrives after destroy is
        // then ignored by handleMessage.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // onDestroy nulls mHandler, so a message handled after destroy stops here before it
            // touches any views.
            if (mHandler == null) {
                return;
            }
            LoadingProgressDialog.cancelLoadingDialog();
            // An arg2 of 0 marks success, with obj holding the parsed entity. Any other value only
            // closes the dialog.
            if (msg.arg2 == 0) {
                ActiveNoticeListEntity baseEntity = (ActiveNoticeListEntity) msg.obj;
                loadData(baseEntity.getDataLists());
            }
        }
    };

    @Override
    protected void lazyLoad() {
        // isPrepared guarantees the views are bound, and isVisible comes from LazyFragment. Every
        // call that passes both checks sends a new request.
        if (!isPrepared || !isVisible) {
            return;
        }
        initData();
    }
}
