/*
 * Loads the evaluation items for one task of a student activity, lets the user rate them through
 * EvaluateListAdapter, and posts all ratings back in one request. onCreate reads the task and
 * activity ids from the intent and sends the list request. That request and the later submit both
 * reply to mHandler, which routes them by the request code in arg1 and treats a non-zero arg2 as
 * failure, with a message string in obj. evaluateStudent builds the list and decides whether a
 * submit button is offered; the button only posts when every item has a star, and a successful
 * submit closes the screen.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.utils.GsonUtils;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.EvaluateEntityContentEntity;
import net.ralrivel.project.wisdom.entity.EvaluateUploadEntity;
import net.ralrivel.project.wisdom.entity.StudentEvaluateEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.studentevaluate.adapter.EvaluateListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 学生评价界面
 */

public class StudentEvaluateActivity extends SubFragmentActivity {

    private RecyclerView mStuEvaluateRv;
    private LinearLayout mNoDataLl;
    private RelativeLayout mCommitRl;
    private Button mCommitBtn;
    private String mActivityId;
    private String mTaskId;
    private EvaluateListAdapter mEvaluateListAdapter;
    /**
     * Replies from WisdomHttpUtil arrive here; the loading dialog shown before each request is
     * cancelled first, whatever the outcome.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1){
                case Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST:
                    evaluateStudent(msg);
                    break;
                case Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST:
                    // A non-zero arg2 means the submit failed and obj holds the text to show; the
                    // screen stays open so the user can submit again.
                    if(msg.arg2 != 0){
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(StudentEvaluateActivity.this,"提交成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mevaluate);
        setControlVisible(View.GONE,View.VISIBLE,View.GONE,View.VISIBLE,View.GONE,View.GONE);
        setHeaderTitle(String.format(getString(R.string.evaluate)));

        // The order matters: initData reads the ids that loadData sends, and evaluateStudent later
        // uses the views found in initView and the button found in initData.
        initView();

        initData();

        loadData();

    }

    public void initView(){
        mStuEvaluateRv = (RecyclerView) findViewById(R.id.rv_stu_evaluate);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mStuEvaluateRv.setLayoutManager(layoutManager);
        mNoDataLl = (LinearLayout) findViewById(R.id.ll_stu_evaluate_no_data);
         mCommitRl = (RelativeLayout) findViewById(R.id.rl_bottom_commit);
    }

    public void initData(){
        mCommitBtn =  (Button) findViewById(R.id.btn_stu_evaluate_commit);
        mTaskId = getIntent().getStringExtra("taskId");
        mActivityId = getIntent().getStringExtra("activityId");
    }
    public void loadData(){
        //请求学生活动评价列表
        Map<String, String> params = new HashMap<>();
        params.put("taskId",mTaskId);
        params.put("activityId",mActivityId);
        params.put("userId",userManager.getCurrentUser().getUserId());
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The reply is parsed into StudentEvaluateEntity and comes back to mHandler under the list
        // request code.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEUSER, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_EXTRA_ACTIVITY_GRADEUSER_REQUEST, StudentEvaluateEntity.class);
    }


    public void evaluateStudent(Message msg){
        if(msg.arg2 != 0){
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
        }else{
            StudentEvaluateEntity result=(StudentEvaluateEntity)msg.obj;
            // A null result is treated the same as an empty item list.
            final List<EvaluateEntityContentEntity> entityContentEntityList = result == null ? null : result.getItemList();
            // An empty or missing item list shows the no-data view, with nothing to submit.
            if(entityContentEntityList == null || entityContentEntityList.isEmpty()){
                mNoDataLl.setVisibility(View.VISIBLE);
                mStuEvaluateRv.setVisibility(View.INVISIBLE);
                mCommitRl.setVisibility(View.GONE);
                return;
            }else {
                mNoDataLl.setVisibility(View.INVISIBLE);
                mStuEvaluateRv.setVisibility(View.VISIBLE);
                // Besides the items, the adapter gets the activity id, task id and user id; its
                // list is what the submit handler reads back later.
                mEvaluateListAdapter = new EvaluateListAdapter(this,entityContentEntityList,mActivityId,mTaskId,userManager.getCurrentUser().getUserId());
                mStuEvaluateRv.setAdapter(mEvaluateListAdapter);
            }

            // Any item that already has a star marks the evaluation as done: the commit bar is
            // hidden, and the method returns before the click listener is set. For stars 0, 3, 0,
            // the second item ends the loop.
            for(int i=0;i<entityContentEntityList.size();i++){
                if(entityContentEntityList.get(i).getStar()>0){
                    mCommitRl.setVisibility(View.GONE);
                    return;           //当后台返回的列表中有一个或者多个已评分的评价项，则提交按钮不显示
                }
            }

            //提交评价
            mCommitBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mEvaluateListAdapter != null) {
                        // Each item supplies its upload entry through getUploadData; a null entry
                        // is caught by the check below.
                        List<EvaluateUploadEntity> uploadDataList = new ArrayList<>();
                        List<EvaluateEntityContentEntity> entityList = mEvaluateListAdapter.getDatas();
                        Iterator<EvaluateEntityContentEntity> it = entityList.iterator();
                        while (it.hasNext()) {
                            EvaluateEntityContentEntity item = it.next();
                            uploadDataList.add(item.getUploadData());
                        }
                        //有评价项未完成时给出提示
                        List<Integer> startNum = new ArrayList<Integer>();
                        startNum.clear();
                        // Stops at the first null entry or zero-star entry and shows the same
                        // prompt for both, so nothing is sent until every item is rated. For stars
                        // 4, 0, 5, the second entry stops the loop.
                        for(int i=0;i<uploadDataList.size();i++){
                            if(uploadDataList.get(i) == null){
                                Toast.makeText(StudentEvaluateActivity.this,"您还有未评价项,请完成!",Toast.LENGTH_SHORT).show();
                                return;
                            }else if (uploadDataList.get(i).getStar() == 0){
                                Toast.makeText(StudentEvaluateActivity.this,"您还有未评价项,请完成!",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            startNum.add(uploadDataList.get(i).getStar());

                        }
                        //提交评价
                        if (startNum.size() == uploadDataList.size()) {
                            Map<String, String> params = new HashMap<>();
                            // All ratings go in one form field named params, as a JSON array of
                            // the upload entries; for stars 4, 5, 2, that is a three-element
                            // array.
                            params.put("params", GsonUtils.toJson(uploadDataList));
                            LoadingProgressDialog.showLoadingProgressDialog(StudentEvaluateActivity.this);
                            // The reply comes back through mHandler under the submit request code,
                            // where success shows a toast and finishes the activity.
                            WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADEUSERSUBMIT, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_GRADEUSERSUBMIT_REQUEST, CommonEntity.class);
                        }
                    }
                }
            });
        }
    }

}
