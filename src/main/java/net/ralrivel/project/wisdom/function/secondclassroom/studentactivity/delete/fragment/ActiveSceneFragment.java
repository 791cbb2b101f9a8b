/*
 * Shows a task activity's images in two two-column staggered grids, one per image type, and opens
 * a full picture viewer on tap. onViewCreated sets up the grids and marks the view prepared.
 * lazyFetchDataIfPrepared requests data only when the view is prepared, the user-visible hint is
 * true and nothing has been fetched yet, so whichever of onViewCreated or setUserVisibleHint
 * happens last triggers the fetch. The reply reaches mHandler, which fills mThumbViewInfoList1 or
 * mThumbViewInfoList2 by type and sets new adapters. onDestroyView resets the flags and lists so a
 * recreated view fetches again, and onDestroy detaches the handler.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveSceneAllEntity;
import net.ralrivel.project.wisdom.entity.ActiveSceneImageEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.ScenePictureActivity;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.ActiveSceneAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.ExStaggeredGridLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ActiveSceneFragment extends Fragment {

    @BindView(R.id.rv_scene_container)
    RecyclerView mSceneContainerRv;

    @BindView(R.id.rv_review_container)
    RecyclerView mReviewContainerRv;

    @BindView(R.id.time_ll)
    LinearLayout mTimeLl;

    @BindView(R.id.time_ll_scene)
    LinearLayout mTimeLlSceneLl;

    @BindView(R.id.sv_container)
    NestedScrollView mContainerSv;

    /**
     * Holds the fragment from the most recent createFragment call, and no method here reads it.
     */
    private static ActiveSceneFragment mActiveSceneFragment;

    private String mTaskId;
    private String activityId;

    private ExStaggeredGridLayoutManager mSceneManager;
    private ExStaggeredGridLayoutManager mReviewManager;

    private ActiveSceneAdapter sceneAdapter;
    private ActiveSceneAdapter reviewAdapter;

    /**
     * Backs the scene grid and is passed whole to ScenePictureActivity. It is cleared when the
     * view is destroyed, so a repeat fetch starts from an empty list.
     */
    private List<ThumbViewInfoEntity> mThumbViewInfoList1 = new ArrayList<>();
    /**
     * Counterpart of mThumbViewInfoList1 for type-2 entries: it backs the review grid, is sent
     * whole to the viewer and is cleared with the view.
     */
    private List<ThumbViewInfoEntity> mThumbViewInfoList2 = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
            activityId = bundle.getString("activityId");
        }

        View view = inflater.inflate(R.layout.active_scene_fragment, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * The arguments carry both ids, and onCreateView reads them back under the same keys.
     */
    public static ActiveSceneFragment createFragment(String taskId, String activityId) {
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        bundle.putString("activityId", activityId);
        mActiveSceneFragment = new ActiveSceneFragment();
        mActiveSceneFragment.setArguments(bundle);
        return mActiveSceneFragment;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContainerSv.smoothScrollTo(0, 0);//平滑移动
        mSceneManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mSceneManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        mReviewManager = new ExStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mReviewManager.setOrientation(StaggeredGridLayoutManager.VERTICAL);
        // Both managers are built identically with two vertical spans. Each RecyclerView still
        // needs its own manager instance.
        mReviewContainerRv.setLayoutManager(mSceneManager);
        mSceneContainerRv.setLayoutManager(mReviewManager);

        // With nested scrolling off, the outer NestedScrollView scrolls both grids as one page
        // rather than each grid scrolling on its own.
        mReviewContainerRv.setNestedScrollingEnabled(false);
        mSceneContainerRv.setNestedScrollingEnabled(false);

        // From this point a later setUserVisibleHint(true) may fetch. If the page is already
        // visible at view creation, the fetch is triggered here.
        isViewPrepared = true;
        lazyFetchDataIfPrepared();
    }

    /**
     * 是否与View建立起映射关系
     */
    private boolean isViewPrepared;
    /**
     * Set just before a request goes out and cleared in onDestroyView, so each view instance
     * fetches at most once.
     */
    private boolean hasFetchData;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The lists are cleared so a refetch for a new view does not append to old thumbnails.
        // Without this, a second fetch of three images would leave six entries.
        hasFetchData = false;
        isViewPrepared = false;
        mThumbViewInfoList1.clear();
        mThumbViewInfoList2.clear();
    }

    private void lazyFetchDataIfPrepared() {
        // Suppose setUserVisibleHint(true) arrives before the view exists. isViewPrepared is
        // false, so nothing happens, and onViewCreated later calls this method and the fetch runs.
        if (getUserVisibleHint() && !hasFetchData && isViewPrepared) {
            hasFetchData = true;
            initData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible can start a fetch. Becoming hidden leaves the loaded data in
        // place.
        if (isVisibleToUser) {
            lazyFetchDataIfPrepared();
        }
    }

    @Override
    public void onDestroy() {
        // With the handler cleared, a reply still in flight returns early in handleMessage instead
        // of touching released views.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();
    }


    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        Map<String, String> params = new HashMap<String, String>();
        params.put("taskId", mTaskId);
        params.put("activityId", activityId);
        // The reply is tagged ACTIVE_SCENE_ALL_IMAGELIST and parsed as a list of
        // ActiveSceneAllEntity. The dialog shown above is closed by whichever reply the handler
        // receives.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.imageListAll", Configs.VERSION_1, params, mHandler, Vars.ACTIVE_SCENE_ALL_IMAGELIST, new TypeToken<List<ActiveSceneAllEntity>>() {
        });
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mHandler == null) {
                return;
            }
            LoadingProgressDialog.cancelLoadingDialog();
            // On success obj is the parsed list. Otherwise obj is shown as text in a toast and
            // both section headers are hidden.
            if (msg.arg2 == 0) {
                List<ActiveSceneAllEntity> activeSceneAllEntity = (List<ActiveSceneAllEntity>) msg.obj;
                if (activeSceneAllEntity == null || activeSceneAllEntity.isEmpty()) {
                    return;
                }
                // Each entity's type picks a grid: 1 fills the scene grid and 2 the review grid,
                // while any other type is skipped. A header stays as the layout sets it until a
                // matching entity arrives.
                for (ActiveSceneAllEntity entity : activeSceneAllEntity) {
                    switch (entity.getType()) {
                        case 1:
                            mTimeLlSceneLl.setVisibility(View.VISIBLE);
                            List<ActiveSceneImageEntity> imageList = entity.getImageList();
                            for (int i = 0; i < imageList.size(); i++) {
                                // The stored index is the image's position within this entity's
                                // own list, so three images get 0, 1 and 2. Because entries are
                                // appended, two type-1 entities share one list, with indexes
                                // restarting at 0 for the second.
                                mThumbViewInfoList1.add(new ThumbViewInfoEntity(imageList.get(i).getImageUrl(), i));
                            }
                            // A new adapter replaces any earlier one. It wraps the same list that
                            // the click handler later sends to the viewer.
                            sceneAdapter = new ActiveSceneAdapter(R.layout.active_scene_section_item, mThumbViewInfoList1);
                            sceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ScenePictureActivity.class);
                                    // The viewer receives the whole list plus the tapped position.
                                    // For example, tapping the second thumbnail sends position 1
                                    // along with every entry.
                                    intent.putExtra("images", (Serializable) mThumbViewInfoList1);
                                    intent.putExtra("position", position);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                }

                            });
                            mSceneContainerRv.setAdapter(sceneAdapter);
                            break;
                        case 2:
                            // Mirrors the type-1 branch for the review grid, using
                            // mThumbViewInfoList2 and mReviewContainerRv.
                            mTimeLl.setVisibility(View.VISIBLE);
                            List<ActiveSceneImageEntity> imageList2 = entity.getImageList();
                            for (int i = 0; i < imageList2.size(); i++) {
                                mThumbViewInfoList2.add(new ThumbViewInfoEntity(imageList2.get(i).getImageUrl(), i));
                            }
                            reviewAdapter = new ActiveSceneAdapter(R.layout.active_scene_section_item, mThumbViewInfoList2);
                            reviewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent();
                                    intent.setClass(getContext(), ScenePictureActivity.class);
                                    intent.putExtra("position", position);
                                    intent.putExtra("images", (Serializable) mThumbViewInfoList2);
                                    startActivity(intent);
                                    getActivity().overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                }
                            });
                            mReviewContainerRv.setAdapter(reviewAdapter);
                            break;
                    }
                }
            } else {
                // Both sections are hidden on failure, even if an earlier reply had filled them.
                mTimeLlSceneLl.setVisibility(View.GONE);
                mTimeLl.setVisibility(View.GONE);
                Toast.makeText(getActivity(),(CharSequence)msg.obj,Toast.LENGTH_LONG).show();
            }
        }
    };

}
