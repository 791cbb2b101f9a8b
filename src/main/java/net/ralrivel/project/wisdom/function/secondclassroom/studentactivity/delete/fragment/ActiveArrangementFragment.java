/*
 * Shows one activity task's arrangement details as a vertical list of typed rows. createFragment
 * stores the task id in the arguments. Once the view exists, onViewCreated reads the id and
 * initData sends an async request whose reply comes back to mHandler. mHandler turns the reply
 * into thirteen rows and hands them to ActiveArrangementAdapter. While the fragment is started it
 * also listens on the EventBus for ActiveEvent and scrolls the list to its end.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.entity.ActiveArrangementItemEntity;
import net.ralrivel.project.wisdom.entity.ActiveDetailsEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.adapter.ActiveArrangementAdapter;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete.enents.ActiveEvent;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActiveArrangementFragment extends Fragment{
    @BindView(R.id.rv_active_arrangement)
    RecyclerView mActiveArrangementRv;


    /**
     * Task id read from the arguments under the key taskId and sent as the only request parameter.
     */
    private String mTaskId;
    private static ActiveArrangementFragment mActiveArrangementFragment;
    private LinearLayoutManager manager;
    private ActiveDetailsEntity mActiveDetailsEntity;

    /**
     * Row list handed to the adapter; the same list object is kept across replies and refilled
     * rather than replaced.
     */
    private List<ActiveArrangementItemEntity> datas = new ArrayList<>();

    /**
     * Receives the reply to the request sent in initData; a reply that comes after the fragment
     * has left its activity is dropped. Otherwise the loading dialog is closed first so it closes
     * on error and success alike.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (!isAdded()) {
                return;
            }
            LoadingProgressDialog.cancelLoadingDialog();
            // A nonzero arg2 is taken as failure, and msg.obj is cast to the text shown in the
            // toast. Zero means msg.obj is the ActiveDetailsEntity named by the TypeToken in
            // initData.
            if (msg.arg2 != 0) {
                Toast.makeText(getContext(), (CharSequence) msg.obj, Toast.LENGTH_LONG).show();
                return;
            }else{
                mActiveDetailsEntity = (ActiveDetailsEntity) msg.obj;
                // A successful reply with a null body leaves the list and adapter exactly as they
                // were.
                if (mActiveDetailsEntity != null){
                    //第一种类型对象实体类 (报名时间)
                    ActiveArrangementItemEntity typeOneEntity = new ActiveArrangementItemEntity(1);
                    typeOneEntity.setApplyEndTime(mActiveDetailsEntity.getApplyEndTime());
                    typeOneEntity.setApplyStartTime(mActiveDetailsEntity.getApplyStartTime());

                    //第二种类型对象实体类 (*|立项范围|*|活动种类|*|活动形式|*|组织形式|*|活动分数配置|)
                    ActiveArrangementItemEntity typeTwoFirstEntity = new ActiveArrangementItemEntity(2);
                    typeTwoFirstEntity.setIconId(R.mipmap.large_scale_project);
                    // Each type-2 row pairs an icon and a label from resources with one text field
                    // from the details. The five rows keep the order in which they are added
                    // below.
                    typeTwoFirstEntity.setKind(getResources().getString(R.string.large_scale_project));
                    typeTwoFirstEntity.setKindContent(mActiveDetailsEntity.getActivitySubjectName());

                    ActiveArrangementItemEntity typeTwoSecondEntity = new ActiveArrangementItemEntity(2);
                    typeTwoSecondEntity.setIconId(R.mipmap.active_kind);
                    typeTwoSecondEntity.setKind(getResources().getString(R.string.active_kind));
                    typeTwoSecondEntity.setKindContent(mActiveDetailsEntity.getActivityCategoryName());

                    ActiveArrangementItemEntity typeTwoThirdEntity = new ActiveArrangementItemEntity(2);
                    typeTwoThirdEntity.setIconId(R.mipmap.active_form);
                    typeTwoThirdEntity.setKind(getResources().getString(R.string.active_form));
                    typeTwoThirdEntity.setKindContent(mActiveDetailsEntity.getActivityModeName());

                    ActiveArrangementItemEntity typeTwoFourthEntity = new ActiveArrangementItemEntity(2);
                    typeTwoFourthEntity.setIconId(R.mipmap.organization_form);
                    typeTwoFourthEntity.setKind(getResources().getString(R.string.organization_form));
                    typeTwoFourthEntity.setKindContent(mActiveDetailsEntity.getOrganizeModeName());

                    ActiveArrangementItemEntity typeTwoFifthEntity = new ActiveArrangementItemEntity(2);
                    typeTwoFifthEntity.setIconId(R.mipmap.active_score);
                    typeTwoFifthEntity.setKind(getResources().getString(R.string.active_score));
                    typeTwoFifthEntity.setKindContent(mActiveDetailsEntity.getActivityRoleScoreRuleDesc());

                    //第三种类型对象实体类  (发起部门 和 承办部门)
                    ActiveArrangementItemEntity typeThreeEntity = new ActiveArrangementItemEntity(3);
                    // A type-3 row carries two label and icon pairs: the sponsor label with the
                    // organizing department name, and the organizer label with the undertaker.
                    typeThreeEntity.setKind(getResources().getString(R.string.sponsor));
                    typeThreeEntity.setIconId(R.mipmap.sponsor);
                    typeThreeEntity.setKindContent(mActiveDetailsEntity.getActivityOrgName());
                    typeThreeEntity.setOrganizer(getResources().getString(R.string.organizer));
                    typeThreeEntity.setOrganizerIconId(R.mipmap.organizer);
                    typeThreeEntity.setUndertaker(mActiveDetailsEntity.getUndertaker());

                    //第四种类型对象实体类(是否需要审批)
                    ActiveArrangementItemEntity typeFourEntity = new ActiveArrangementItemEntity(4);
                    // Only needAudit equal to 1 shows the examine text; 0 or any other value shows
                    // no_examine.
                    if (mActiveDetailsEntity.getNeedAudit() == 1){
                        typeFourEntity.setKindContent(getResources().getString(R.string.examine));
                    }else{
                        typeFourEntity.setKindContent(getResources().getString(R.string.no_examine));
                    }
                    typeFourEntity.setIconId(R.mipmap.examine);

                    // 第五种类型对象实体类 (人员设置)
                    ActiveArrangementItemEntity typeFiveEntity = new ActiveArrangementItemEntity(5);
                    typeFiveEntity.setMemberList(mActiveDetailsEntity.getMemberList());
                    typeFiveEntity.setOrgMemberList(mActiveDetailsEntity.getOrgMemberList());

                    //第六种类型对象实体类( 标签 )
                    ActiveArrangementItemEntity typeSixEntity = new ActiveArrangementItemEntity(6);
                    typeSixEntity.setInterestList(mActiveDetailsEntity.getInterestList());
                    typeSixEntity.setDescription(mActiveDetailsEntity.getDescription());

                    //第七种类型对象实体类( 证书 )
                    ActiveArrangementItemEntity typeSevenEntity = new ActiveArrangementItemEntity(7);
                    typeSevenEntity.setCertificateList(mActiveDetailsEntity.getCertificateList());

                    //第八种类型对象实体类 (上传的一系列图片和附件)
                    ActiveArrangementItemEntity typeEightEntity = new ActiveArrangementItemEntity(8);

                    //第十种类型对象实体类  (分割线)
                    ActiveArrangementItemEntity typeTenEntity = new ActiveArrangementItemEntity(10);

                    // The file list is set after the divider row is created, but creation order
                    // has no effect; only the add order below decides where a row appears.
                    typeEightEntity.setFileList(mActiveDetailsEntity.getFileList());

                    // The rows of an earlier reply are dropped first: the pager sends the request
                    // again each time it rebuilds this fragment's view.
                    datas.clear();
                    datas.add(typeOneEntity);
                    datas.add(typeTwoFirstEntity);
                    datas.add(typeTwoSecondEntity);
                    datas.add(typeTwoThirdEntity);
                    datas.add(typeTwoFourthEntity);
                    datas.add(typeTwoFifthEntity);
                    datas.add(typeThreeEntity);
                    datas.add(typeFourEntity);
                    datas.add(typeFiveEntity);
                    // The divider sits between the staff row and the tags row, giving positions 0
                    // sign-up time, 1 to 5 the type-2 rows, 6 departments, 7 audit, 8 staff, 9
                    // divider, 10 tags, 11 certificates, 12 files.
                    datas.add(typeTenEntity);
                    datas.add(typeSixEntity);
                    datas.add(typeSevenEntity);
                    datas.add(typeEightEntity);

                    // A new layout manager and adapter are set on every successful reply,
                    // replacing any earlier ones on the RecyclerView.
                    manager = new LinearLayoutManager(getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mActiveArrangementRv.setLayoutManager(manager);
                    ActiveArrangementAdapter adapter = new ActiveArrangementAdapter(datas);//初始化适配器
                    mActiveArrangementRv.setAdapter(adapter);
                }
            }
        }
    };


    @Override
    public void onViewCreated(android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments no request is sent, so the list stays empty and the loading dialog is
        // never shown.
        Bundle bundle = getArguments();
        if (bundle != null){
            // This runs after onCreateView, so ButterKnife has already bound mActiveArrangementRv
            // before any reply can reach mHandler.
            mTaskId = bundle.getString("taskId");
            initData();
        }
    }

    private void initData() {
        // mHandler closes this dialog when the reply arrives, but only if the fragment is still
        // added at that point.
        LoadingProgressDialog.showLoadingProgressDialog(getContext());

        Map<String, String> paramsFirst = new HashMap<String,String>();
        paramsFirst.put("taskId",mTaskId);
        // The service name, version and Vars.ACTIVE_CHILD_DETAILS are passed along with mHandler
        // as the reply target. The TypeToken names ActiveDetailsEntity, the type mHandler casts
        // msg.obj to on success.
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.taskDetails",
                Configs.VERSION_1, paramsFirst, this.mHandler, Vars.ACTIVE_CHILD_DETAILS,new TypeToken<ActiveDetailsEntity>() {});
    }


    /**
     * Builds a fragment whose arguments carry taskId. A null taskId is stored as is and later put
     * into the request map, which accepts null values.
     */
    public static ActiveArrangementFragment createFragment(String taskId){
        Bundle bundle = new Bundle();
        bundle.putString("taskId",taskId);
        mActiveArrangementFragment = new ActiveArrangementFragment();
        mActiveArrangementFragment.setArguments(bundle);
        return mActiveArrangementFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.active_arrangement_fragment, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits scrollTo to the time the
        // fragment is started. EventBus throws when a subscriber registers twice, so the two calls
        // must stay paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    //滑动到底部
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void scrollTo(ActiveEvent messageEvent) {
        // Runs on the main thread for each posted ActiveEvent, which carries no data. Posting to
        // the RecyclerView delays the scroll until work already queued on that thread, such as a
        // pending layout, has run.
        mActiveArrangementRv.post(new Runnable() {
            @Override
            public void run() {
                // Passing getItemCount() rather than count minus one still scrolls to the end.
                // getAdapter() is null until data has loaded, and then there is nothing to scroll.
                if (mActiveArrangementRv.getAdapter() != null) {
                    mActiveArrangementRv.smoothScrollToPosition(mActiveArrangementRv.getAdapter().getItemCount());//滑动到最后
                }
            }
        });
    }


}
