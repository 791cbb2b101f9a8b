/*
 * Shows the grading summary of an activity task and the people who have not yet evaluated.
 * onCreate binds the views, and loadData sends two requests with the same taskId and activityId.
 * The handler routes each reply by request code to showGradeSummary, which fills in the counts,
 * the final star rating and one inflated row per rule item, or to showNotFinishedUser, which fills
 * the grid and toggles the empty notice. The two replies can arrive in either order, and each one
 * redraws only its own part.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.evaluatemanager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.GridViewForScrollView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.GradeRuleItemListEntity;
import net.ralrivel.project.wisdom.entity.GradesummaryEntity;
import net.ralrivel.project.wisdom.entity.NoEvaluateEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.attachment.CommonAdapter;
import net.ralrivel.project.wisdom.function.notice.attachment.ViewHolder;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 评价管理：评分概要（已评/未评人数、最终星级、各评价项的平均星级和星级分布）和未评价人员
 */
public class EvaluateManagerActivity extends SubFragmentActivity {

    private TextView mSummaryTv;
    private RatingBar mFinalStarRb;
    private LinearLayout mRuleItemLl;
    private GridViewForScrollView mNotFinishedGv;
    private TextView mNoDataTv;

    /**
     * Every reply closes the loading dialog, including the first of the two, so the dialog can
     * close while the other request is still pending. A failure carries a nonzero arg2 and an
     * error text in obj, which is shown as a toast through the application context.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg2 != 0) {
                Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.arg1) {
                case Vars.EXTRA_ACTIVITY_GRADESUMMARY_REQUEST:
                    showGradeSummary((GradesummaryEntity) msg.obj);
                    break;
                case Vars.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST:
                    // The list type matches the TypeToken passed for this request code in
                    // loadData.
                    showNotFinishedUser((List<NoEvaluateEntity>) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_manager);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(R.string.evaluate_manager_title);
        mSummaryTv = (TextView) findViewById(R.id.evaluate_manager_summary_tv);
        mFinalStarRb = (RatingBar) findViewById(R.id.evaluate_manager_final_star_rb);
        mRuleItemLl = (LinearLayout) findViewById(R.id.evaluate_manager_rule_item_ll);
        mNotFinishedGv = (GridViewForScrollView) findViewById(R.id.evaluate_manager_not_finished_gv);
        mNoDataTv = (TextView) findViewById(R.id.evaluate_manager_no_data_tv);
        loadData();
    }

    private void loadData() {
        Map<String, String> params = new HashMap<String, String>();
        // Both values are read from the launching intent, and both requests share this one map.
        params.put("taskId", getIntent().getStringExtra("taskId"));
        params.put("activityId", getIntent().getStringExtra("activityId"));
        LoadingProgressDialog.showLoadingProgressDialog(this);
        // The summary is parsed into a single entity class, while the user list needs a TypeToken
        // because a generic List type cannot be given as a Class.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADESUMMARY, Configs.VERSION_1, params, mHandler,
                Vars.EXTRA_ACTIVITY_GRADESUMMARY_REQUEST, GradesummaryEntity.class);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER, Configs.VERSION_1, params, mHandler,
                Vars.EXTRA_ACTIVITY_GRADELISTNOTFINISHEDUSER_REQUEST, new TypeToken<List<NoEvaluateEntity>>() {
                });
    }

    private void showGradeSummary(GradesummaryEntity result) {
        if (result == null) {
            return;
        }
        // The format string receives the finished, total and not-finished counts, in that order.
        mSummaryTv.setText(getString(R.string.evaluate_manager_summary, result.getFinished(), result.getTotal(), result.getNotFinished()));
        mFinalStarRb.setRating(result.getFinalStar());
        // Cleared first so that a repeated summary reply replaces the rows instead of adding
        // duplicates.
        mRuleItemLl.removeAllViews();
        // A null rule list leaves the counts and final star showing, with no rule rows.
        if (result.getGradeRuleItemList() == null) {
            return;
        }
        // One row per rule item: its name, its average stars, and the counts passed from five
        // stars down to one.
        for (GradeRuleItemListEntity item : result.getGradeRuleItemList()) {
            // Inflated against the container without attaching it, so the row gets LinearLayout
            // params before addView.
            View view = LayoutInflater.from(this).inflate(R.layout.evaluate_manager_rule_item, mRuleItemLl, false);
            ((TextView) view.findViewById(R.id.evaluate_manager_rule_item_name_tv)).setText(item.getRuleItemName());
            ((RatingBar) view.findViewById(R.id.evaluate_manager_rule_item_rb)).setRating(item.getAvgStar());
            ((TextView) view.findViewById(R.id.evaluate_manager_rule_item_star_num_tv)).setText(getString(R.string.evaluate_manager_star_num,
                    item.getStar5Num(), item.getStar4Num(), item.getStar3Num(), item.getStar2Num(), item.getStar1Num()));
            mRuleItemLl.addView(view);
        }
    }

    private void showNotFinishedUser(List<NoEvaluateEntity> list) {
        // A null or empty list shows the no-data text, and the adapter is still set with that same
        // list.
        mNoDataTv.setVisibility(list == null || list.isEmpty() ? View.VISIBLE : View.GONE);
        // 未评价人员沿用预约学生的头像、姓名、学号格子
        mNotFinishedGv.setAdapter(new CommonAdapter<NoEvaluateEntity>(this, list, R.layout.reserve_manager_detail_student_list_item) {
            @Override
            public void convert(ViewHolder helper, NoEvaluateEntity item, int position) {
                helper.setText(R.id.reserve_manager_detail_student_list_item_name_tv, item.getRealName());
                helper.setText(R.id.reserve_manager_detail_student_list_item_school_num_tv, item.getStudentNo());
                // The default avatar is set first, so the cell shows it unless the URL load
                // replaces it.
                helper.setImageResource(R.id.reserve_manager_detail_student_list_item_avatar, R.mipmap.default_avatar);
                helper.setImageByUrl(R.id.reserve_manager_detail_student_list_item_avatar, item.getImageUrl());
            }
        });
    }
}
