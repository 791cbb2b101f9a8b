/*
 * Shows the details of one activity task on a scrolling page and loads them from the server once
 * the view exists and the fragment is visible. createFragment puts the taskId into the arguments;
 * onCreateView binds the views, marks the fragment prepared and calls lazyLoad, which calls
 * initData only when the parent class's isVisible flag is also set. initData sends an asynchronous
 * request whose reply reaches mHandler: a nonzero arg2 shows msg.obj as a toast, otherwise msg.obj
 * is taken as an ActiveDetailsEntity whose fields fill the text views and the list adapters.
 * Tapping an attachment opens a document or image preview screen chosen by the file's extension.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.codeboy.android.aligntextview.AlignTextView;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveAnnexEntity;
import net.ralrivel.project.wisdom.entity.ActiveCertificateEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildInterestEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveChildOrgMemberEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.entity.ThumbViewInfoEntity;
import net.ralrivel.project.wisdom.entity.UserTextAccessorys;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewFileActivity;
import net.ralrivel.project.wisdom.function.course.homework.HomeworkPreviewImageActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.FullyGridLayoutManager;
import net.ralrivel.project.wisdom.widget.FullyLinearLayoutManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 活动安排
 */
public class ActiveArrangementFragmentCopy extends LazyFragment {

    /**
     * Left package-private because the generated binder in the same package assigns these fields
     * directly; each is null before onCreateView binds it and again after unbinding.
     */
    @BindView(R.id.ns_active)
    NestedScrollView mNsActiveSv;

    @BindView(R.id.tv_sign_up_time_content)
    TextView mSignUpTimeTv;

    @BindView(R.id.tv_sign_up_range_content)
    TextView mSignUpRangeTv;

    @BindView(R.id.tv_large_scale_project_content)
    TextView mLargeScaleProjectTv;

    @BindView(R.id.tv_activity_classification_content)
    TextView mClassificationTv;

    @BindView(R.id.tv_form_of_activity_content)
    TextView mFormOfActivityTv;

    @BindView(R.id.tv_organization_form_content)
    TextView mOrganizationFormTv;

    @BindView(R.id.tv_activity_score_content)
    TextView mActivityScoreTv;

    @BindView(R.id.tv_sponsor_content)
    TextView mSponsorTv;

    @BindView(R.id.tv_organizer_content)
    TextView mOrganizerTv;

    @BindView(R.id.rv_child_active_container)
    RecyclerView mChildActiveContainerRv;

    @BindView(R.id.tv_review)
    TextView mReviewtv;

    @BindView(R.id.rv_person_kind)
    RecyclerView mPersonKindRv;

    @BindView(R.id.rv_mobile)
    RecyclerView mMobileRv;

    /**
     * Holds the activity description text set by the reply handler.
     */
    @BindView(R.id.tv_active_arrangement_align)
    AlignTextView mAlignTv;

    @BindView(R.id.rv_active_arrangement_container)
    RecyclerView mActiveArrangementContainerRv;

    @BindView(R.id.rv_reward_container)
    RecyclerView mRewardContainerRv;

    @BindView(R.id.rv_plan_container)
    RecyclerView mPlanContainerRv;

    /**
     * Last details object received by mHandler; replaced on every successful reply, and null when
     * a reply carries no object.
     */
    private ActiveDetailsEntity mActiveDetailsEntity;

    /**
     * Set true in onCreateView once the views are bound; lazyLoad checks it so no request is sent
     * before the views it fills exist.
     */
    private boolean isPrepared;

    /**
     * Copied from the arguments in onViewCreated, which runs after onCreateView has already called
     * lazyLoad; initData therefore reads the arguments directly and falls back to this only when
     * there are none.
     */
    private String mTaskId;

    /**
     * Written only by createFragment, so it refers to the most recently created instance.
     */
    private static ActiveArrangementFragmentCopy mActiveArrangementFragment;

    /**
     * Receives the reply to the request sent in initData; built with the no-argument Handler
     * constructor, so it is tied to the looper of the thread that constructs the fragment.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg2 acts as the success flag: 0 means msg.obj is the parsed ActiveDetailsEntity,
            // any other value means msg.obj is a message text to show.
            if (msg.arg2 != 0) {

                Toast.makeText(getContext(), (CharSequence) msg.obj, Toast.LENGTH_LONG)
                        .show();

            } else {

                // The cast relies on the TypeToken<ActiveDetailsEntity> given with the request in
                // initData.
                mActiveDetailsEntity = (ActiveDetailsEntity) msg.obj;

                // A null object on the success path leaves every view unchanged.
                if (mActiveDetailsEntity != null) {

                    //报名时间和范围
                    mSignUpTimeTv.setText(mActiveDetailsEntity.getApplyStartTime() + " ~ " + mActiveDetailsEntity.getApplyEndTime());
                    mSignUpRangeTv.setText(mActiveDetailsEntity.getApplyrange());

                    //重大项目，活动类别，活动模式
                    mLargeScaleProjectTv.setText(mActiveDetailsEntity.getActivitySubjectName());
                    mClassificationTv.setText(mActiveDetailsEntity.getActivityCategoryName());
                    mFormOfActivityTv.setText(mActiveDetailsEntity.getActivityModeName());
                    mOrganizationFormTv.setText(mActiveDetailsEntity.getOrganizeModeName());
                    mActivityScoreTv.setText(mActiveDetailsEntity.getActivityRoleScoreRuleDesc());

                    //赞助商
                    mSponsorTv.setText(mActiveDetailsEntity.getActivityOrgName());

                    //主办单位
                    StringBuilder builder = new StringBuilder();
                    // Joins the undertaker names with "、" between items and none after the last:
                    // for ["A", "B", "C"] the loop appends "A、", "B、", then "C", giving "A、B、C";
                    // an empty list leaves the text empty.
                    for (int i = 0; i < mActiveDetailsEntity.getUndertaker().size(); i++) {
                        if (i == mActiveDetailsEntity.getUndertaker().size() - 1) {
                            builder.append(mActiveDetailsEntity.getUndertaker().get(i));
                        } else {
                            builder.append(mActiveDetailsEntity.getUndertaker().get(i) + "、");
                        }
                    }
                    mOrganizerTv.setText(builder.toString());

                    //子活动列表

                    mChildActiveContainerRv.setNestedScrollingEnabled(false);

                    // Each of the six lists turns off nested scrolling, as on the line above, so
                    // scroll gestures go to the enclosing NestedScrollView instead of the list.
                    FullyLinearLayoutManager managerTen = new FullyLinearLayoutManager(getContext());

                    managerTen.setOrientation(LinearLayoutManager.VERTICAL);

                    mChildActiveContainerRv.setLayoutManager(managerTen);


                    //是否审核
                    if (mActiveDetailsEntity.getNeedAudit() == 1) {
                        // Only a getNeedAudit of exactly 1 picks the examine string; any other
                        // value, including 0, picks no_examine.
                        mReviewtv.setText(getString(R.string.examine));
                    } else {
                        mReviewtv.setText(getString(R.string.no_examine));
                    }

                    //参与人员种类
                    mPersonKindRv.setNestedScrollingEnabled(false);

                    FullyLinearLayoutManager rv_person_kind_manager = new FullyLinearLayoutManager(getContext());

                    rv_person_kind_manager.setOrientation(LinearLayoutManager.VERTICAL);

                    mPersonKindRv.setLayoutManager(rv_person_kind_manager);

                    // Each adapter here is built from one of the entity's lists and a row layout;
                    // convert is called for each bound row to copy that item's fields into the
                    // row's views.
                    mPersonKindRv.setAdapter(new BaseQuickAdapter<ActiveChildMemberEntity, BaseViewHolder>(R.layout.type_five_view_item, mActiveDetailsEntity.getMemberList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ActiveChildMemberEntity item) {

                            helper.setText(R.id.tv_participanter_text, item.getRoleTypeName());

                            // Concatenating with "" hands setText a String, so the value is shown
                            // as text; a bare int would select the overload that takes a string
                            // resource id.
                            helper.setText(R.id.tv_participanter_num_text, "" + item.getMaxRoleMemberNum());

                        }
                    });

                    //主办单位联系方式
                    mMobileRv.setNestedScrollingEnabled(false);

                    FullyLinearLayoutManager rv_mobileManager = new FullyLinearLayoutManager(getContext());

                    rv_mobileManager.setOrientation(LinearLayoutManager.VERTICAL);

                    mMobileRv.setLayoutManager(rv_mobileManager);

                    mMobileRv.setAdapter(new BaseQuickAdapter<ActiveChildOrgMemberEntity, BaseViewHolder>(R.layout.type_five_view_mobile_item, mActiveDetailsEntity.getOrgMemberList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ActiveChildOrgMemberEntity item) {

                            helper.setText(R.id.organizer_name2, item.getName());

                            helper.setText(R.id.organizer_phone2, item.getMobile());

                        }
                    });


                    //活动简介
                    mAlignTv.setText(mActiveDetailsEntity.getDescription());

                    //活动兴趣标签
                    mActiveArrangementContainerRv.setNestedScrollingEnabled(false);

                    // A three-column grid: seven interest tags fill rows of 3, 3 and 1.
                    mActiveArrangementContainerRv.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));

                    mActiveArrangementContainerRv.setAdapter(new BaseQuickAdapter<ActiveChildInterestEntity, BaseViewHolder>(R.layout.commond_icon, mActiveDetailsEntity.getInterestList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ActiveChildInterestEntity item) {
                            helper.setText(R.id.ib_like, item.getName());
                        }
                    });

                    //奖励

                    mRewardContainerRv.setNestedScrollingEnabled(false);

                    mRewardContainerRv.setLayoutManager(new FullyLinearLayoutManager(getContext()));

                    mRewardContainerRv.setAdapter(new BaseQuickAdapter<ActiveCertificateEntity, BaseViewHolder>(R.layout.reward_item, mActiveDetailsEntity.getCertificateList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, ActiveCertificateEntity item) {
                            // Prefixes the count with " x", so a studentNum of 5 is shown as "
                            // x5".
                            helper.setText(R.id.tv_reward_num, " x" + item.getStudentNum());
                            helper.setText(R.id.tv_reward, item.getCertificateLevelName());
                        }
                    });

                    //活动附件（即活动策划书）

                    mPlanContainerRv.setNestedScrollingEnabled(false);

                    // Attachments also lay out three per row.
                    mPlanContainerRv.setLayoutManager(new FullyGridLayoutManager(getContext(), 3));

                    mPlanContainerRv.setAdapter(new BaseQuickAdapter<ActiveAnnexEntity, BaseViewHolder>(R.layout.active_plan_item, mActiveDetailsEntity.getFileList()) {
                        @Override
                        protected void convert(BaseViewHolder helper, final ActiveAnnexEntity item) {
                            helper.setText(R.id.tv_enclosure_name, item.getName());

                            LinearLayout view = helper.getView(R.id.ll_text_bg);

                            // Alpha 0.7 makes the name strip 70% opaque over the background image.
                            view.setAlpha(0.7f);//给子线性布局设置透明度

                            // Every attachment tile loads the same fixed image URL as its
                            // background, cross-fading it in, whatever the file's type.
                            Glide.with(mContext)
                                    .load("http://imgsrc.baidu.com/image/c0%3Dshijue1%2C0%2C0%2C294%2C40/sign=32c015eaf6039245b5b8e94ceffdceb7/d788d43f8794a4c28c10040c04f41bd5ad6e39e2.jpg")
                                    .crossFade()
                                    .into((ImageView) helper.getView(R.id.iv_plan_bg));

                            // The click listener is set on the name strip, not the whole item.
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The checks are case-sensitive tests on the end of the file
                                    // path: ".doc" and ".docx" open the file preview, ".png",
                                    // ".jpg" and ".jpeg" the image preview, and any other path,
                                    // such as "plan.pdf" or "PLAN.DOC", does nothing.
                                    if (item.getFilePath().endsWith(".docx") || item.getFilePath().endsWith(".doc")) {
                                        UserTextAccessorys accessorys = new UserTextAccessorys();
                                        // ".docx" does not end with ".doc", so the two branches
                                        // never overlap: "a.doc" gives file type 1 and "a.docx"
                                        // gives 2.
                                        if (item.getFilePath().endsWith(".doc")) {
                                            accessorys.setFileType(1);
                                        } else if (item.getFilePath().endsWith(".docx")) {
                                            accessorys.setFileType(2);
                                        }
                                        accessorys.setName(item.getName());
                                        accessorys.setId(item.getId());
                                        accessorys.setUrl(item.getFilePath());
                                        Intent intent = new Intent(mContext, HomeworkPreviewFileActivity.class);
                                        // The preview activity receives the attachment under the
                                        // "attach" key.
                                        intent.putExtra("attach", accessorys);
                                        mContext.startActivity(intent);

                                    } else if (item.getFilePath().endsWith(".png") || item.getFilePath().endsWith(".jpg") || item.getFilePath().endsWith(".jpeg")) {
                                        // A one-element list is built because the image preview
                                        // takes a list under "images"; here it holds only this
                                        // file.
                                        ThumbViewInfoEntity entity = new ThumbViewInfoEntity(item.getFilePath(), 0);
                                        List<ThumbViewInfoEntity> entities = new ArrayList<>();
                                        entities.add(entity);
                                        Intent intent = new Intent(mContext, HomeworkPreviewImageActivity.class);
                                        // The cast selects the putExtra overload that stores the
                                        // list as a Serializable, which ArrayList implements.
                                        intent.putExtra("images", (Serializable) entities);
                                        // The transition override that follows must come right
                                        // after startActivity to apply to this launch, and its
                                        // cast requires the adapter's context to be an Activity.
                                        mContext.startActivity(intent);
                                        ((Activity) mContext).overridePendingTransition(R.anim.activity_exit, R.anim.activity_enter);
                                    }
                                }
                            });

                        }
                    });


                }

            }
        }

    };

    /**
     * onStart and onStop only delegate to the parent class.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Scrolls the NestedScrollView to its bottom; usable only while the views are bound, since
     * mNsActiveSv is null before onCreateView.
     */
    public void scrollToDown() {
        mNsActiveSv.fullScroll(View.FOCUS_DOWN);//滚动到底部
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(getContext());
        Map<String, String> params = new HashMap<>();
        // The request sends the taskId passed in the fragment's arguments.
        params.put("taskId", getArguments() != null ? getArguments().getString("taskId") : mTaskId);
        // Each call shows the loading dialog and sends one asynchronous POST; the reply comes back
        // through mHandler with the code 0x90218 and is parsed through the TypeToken into an
        // ActiveDetailsEntity.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails", Configs.VERSION_1, params,
                mHandler, 0x90218, new TypeToken<ActiveDetailsEntity>() {
                });

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With attachToRoot false the container only supplies layout params; the returned view is
        // attached by the fragment manager.
        View view = inflater.inflate(R.layout.active_arrangement_nestedscroll_fragment, container, false);
        // Binding must come before lazyLoad, since a completed load writes to these fields.
        ButterKnife.bind(this, view);

        isPrepared = true;

        // Calling lazyLoad right after isPrepared is set means a fragment that is already visible
        // starts loading as soon as its view exists.
        lazyLoad();
        return view;
    }

    //声明 调用方法 创建 带参数的fragment
    public static ActiveArrangementFragmentCopy createFragment(String taskId) {
        // The taskId goes into the arguments so initData and onViewCreated can read it, and the
        // system keeps arguments when it re-creates the fragment.
        Bundle bundle = new Bundle();
        bundle.putString("taskId", taskId);
        mActiveArrangementFragment = new ActiveArrangementFragmentCopy();
        mActiveArrangementFragment.setArguments(bundle);
        return mActiveArrangementFragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mTaskId = bundle.getString("taskId");
        }

        // Resets the scroll position to the top each time the view is created.
        mNsActiveSv.smoothScrollTo(0, 0);
    }


    @Override
    protected void lazyLoad() {
        // Both flags are required: without bound views the reply handler would write to null
        // fields, and without visibility the request waits for the parent class to mark the
        // fragment visible; each call that passes both sends a new request.
        if (!isPrepared || !isVisible) {
            return;
        }

        initData();  //进行数据加载
    }


}
