/*
 * Shows the list of activities related to one task. createFragment stores the task id in the
 * arguments, and onCreateView reads it back, binds the views, marks the fragment prepared and
 * calls lazyLoad, which requests data only once the view is prepared and the inherited isVisible
 * flag is set. initData posts the task id asynchronously with mHandler as the reply target.
 * handleMessage closes the loading dialog and, on success, passes the parsed list to loadData,
 * which builds the adapter. onDestroy drops queued messages and nulls the handler so that later
 * replies are ignored.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
import net.ralrivel.project.wisdom.entity.RelatedActiveEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.RelatedActiveAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * @desc :  活动档案里面,相关活动的页面
 */
public class RelatedActiveFragment extends LazyFragment {

    /**
     * Read from the "taskId" argument and sent as the request's only parameter; it stays null if
     * the fragment was created without arguments.
     */
    private String mTaskId;


    /* UI部分 */
    @BindView(R.id.rv_relaterd_active)
    RecyclerView mRelaterdActiveRv;
    /**
     * Set in onCreateView only after binding, so lazyLoad never starts a request before the
     * recycler view field has been filled.
     */
    private boolean isPrepared;


    /* 数据部分 */
    private static RelatedActiveFragment mRelatedActiveFragment;


    /* 处理网络请求结果的Handler */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after onDestroy finds mHandler null and is dropped, so no
            // dialog or view is touched after destruction.
            if (mHandler == null) {
                return;
            }
            LoadingProgressDialog.cancelLoadingDialog();
            // An arg2 of 0 is treated as success, and obj is then cast to the entity list; any
            // other value only logs, leaving the list as it was.
            if (msg.arg2 == 0) {
                List<RelatedActiveEntity> entity = (List<RelatedActiveEntity>) msg.obj;
                loadData(entity);
            } else {
                Log.i("ljn", "handleMessage: ao,failed");
            }
        }
    };


    /**
     * 初始化View 系统自行加载  旋转屏幕重建，后台返回重建
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        //接受Activity传过来的参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTaskId = arguments.getString("taskId");
        }

        View rootView = inflater.inflate(R.layout.active_profile_fragment, container, false);

        ButterKnife.bind(this, rootView);

        // The flag must be set before lazyLoad runs, otherwise lazyLoad would skip the request at
        // this point.
        isPrepared = true;
        this.lazyLoad();
        return rootView;
    }

    /**
     * 使用工厂来创建对象
     */
    public static RelatedActiveFragment createFragment(String taskId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        // Each call replaces the static reference with the newly created instance.
        mRelatedActiveFragment = new RelatedActiveFragment();
        mRelatedActiveFragment.setArguments(bundle);
        return mRelatedActiveFragment;
    }

    /**
     * 配置好View的基本属性
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //就是布局管理器
        LinearLayoutManager rvManager = new LinearLayoutManager(getContext());
        rvManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRelaterdActiveRv.setLayoutManager(rvManager);
        //设置RecycleView的分割线
        mRelaterdActiveRv.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getContext()).color(Color.parseColor("#f3f3f3")).sizeResId(R.dimen.divider)
                .marginResId(R.dimen.leftmargin, R.dimen.rightmargin).build());
    }


    @Override
    public void onDestroy() {
        if (mHandler != null) {
            // A null token removes every queued message and callback on this handler.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Both flags are required: isPrepared rules out calls before the views are bound, and
        // isVisible defers loading until the page is shown.
        if (isPrepared && isVisible) {
            initData();
        }
    }

    /**
     * 在这里请求网络获取数据
     */
    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        Map<String, String> params = new HashMap<>();
        params.put("taskId", mTaskId);
        // The reply goes to mHandler. The request tag and a TypeToken describing a List of
        // RelatedActiveEntity are passed along with it.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.RELATED_ACTIVE,
                Configs.VERSION_1,
                params,
                mHandler,
                Vars.RELATE_ACTIVE_REQUREST,
                new TypeToken<List<RelatedActiveEntity>>() {
                });

    }

    /**
     * 将数据返回到界面
     */
    private void loadData(List<RelatedActiveEntity> datas) {
        // A null or empty list returns early and leaves any earlier adapter in place; the loading
        // dialog has already been closed in handleMessage.
        if (datas == null || datas.isEmpty()) {
            return;
        }
        //将服务器的数据填充到RecyclerView中
        final RelatedActiveAdapter adapter = new RelatedActiveAdapter(R.layout.related_active_item, datas);
        // Load-more requests are completed at once and no further request is made, so the list
        // holds only the items from this one response.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                adapter.loadMoreComplete();
            }

        }, mRelaterdActiveRv);
        mRelaterdActiveRv.setAdapter(adapter);

    }
}
