/*
 * Lets the user rate a task in three categories. Each category is a LinearLayout whose children
 * are CheckBox stars. onCreate binds the views, reads the "taskId" extra and gives every star a
 * click handler that keeps the checked stars in one unbroken run from the first star.
 * evaluateCommit counts the checked stars in each row and shows a tip when any row has none. The
 * handler passed with the submit request is cleared in onDestroy.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.studentactivity.delete;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;

public class EvaluateActivity extends SubFragmentActivity{

    @BindView(R.id.ll_evaluate_active_organization)
    LinearLayout mEvaluateActiveOrganizationLl;
    @BindView(R.id.ll_active_atmosphere)
    LinearLayout mActiveAtmosphereLl;
    @BindView(R.id.ll_evaluate_active_effect)
    LinearLayout mEvaluateActiveEffectLl;
    private String mTaskId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.evaluate_activity);
        ButterKnife.bind(this);
        mTaskId = getIntent().getStringExtra("taskId");
        setHeaderRootViewVisible(View.GONE);

        //组织情况
        selectedStarNums(mEvaluateActiveOrganizationLl);
        //活动氛围
        selectedStarNums(mActiveAtmosphereLl);
        //活动效果
        selectedStarNums(mEvaluateActiveEffectLl);
    }

    @OnClick(R.id.iv_evaluate_back)
    void evaluateBack() {
        finish();
    }

    @OnClick(R.id.btn_evaluate_commit)
    void evaluateCommit() {
        int organizationNums = countStarSelected(mEvaluateActiveOrganizationLl);
        int atmosphereNums = countStarSelected(mActiveAtmosphereLl);
        int effectNums = countStarSelected(mEvaluateActiveEffectLl);
        // The tip is shown if even one row is empty; for example, counts of 3, 0 and 5 show the
        // tip.
        if (organizationNums == 0 || atmosphereNums == 0 || effectNums == 0) {
            Toast.makeText(this,getResources().getString(R.string.evaluate_tips),Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Returns a new map on every call; star is turned into its decimal text, so 4 becomes "4".
     */
    private Map<String,String> assemblyData(String ruleId,String ruleItemId,int star) {
        Map<String, String> map = new HashMap<>();
        map.put("activityId", "");
        map.put("taskId", "");
        map.put("userId", "");
        map.put("ruleId", "");
        map.put("ruleItemId", "");
        map.put("star", String.valueOf(star));

        return map;
    }

    /**
     * Every child must be a CheckBox, or the cast throws ClassCastException; a row with no
     * children counts 0.
     */
    private int countStarSelected(LinearLayout llContent) {
        int num = 0;
        for (int i = 0;i < llContent.getChildCount();i++) {
            CheckBox checkBox = (CheckBox) llContent.getChildAt(i);

            if (checkBox.isChecked()) {
               num++;
            }
        }
        return num;
    }

    /**
     * Keeps the checked stars contiguous. With five stars, checking the third (index 2) also
     * checks indices 0 and 1, giving a count of 3. Tapping an already checked third star unchecks
     * indices 2 to 4 and then checks index 2 again, so the count also ends at 3.
     */
    private void selectedStarNums(final LinearLayout llContent) {
        for (int i=0 ; i<llContent.getChildCount() ; i++) {
            final CheckBox childCheckBox = (CheckBox) llContent.getChildAt(i);
            // The anonymous listener can only capture final locals, so the loop index is copied
            // here.
            final int finalI = i;
            childCheckBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The CheckBox has already flipped its own state before onClick runs, so
                    // isChecked is the state after the tap.
                    if (childCheckBox.isChecked()) {
                        for (int j = 0;j < finalI;j++) {
                            CheckBox childStarCheckBox = (CheckBox) llContent.getChildAt(j);
                            childStarCheckBox.setChecked(true);
                        }

                    } else {
                        for (int j = finalI; j < llContent.getChildCount(); j++) {
                            CheckBox childStarCheckBox = (CheckBox) llContent.getChildAt(j);
                            childStarCheckBox.setChecked(false);
                        }
                        // Checks the tapped star again, so tapping a checked star sets the rating
                        // to that star instead of clearing it.
                        childCheckBox.setChecked(true);
                    }

                }
            });

        }
    }

    /**
     * Wraps an already built string under the single key "params" and posts it; the reply goes to
     * mHandler tagged EVALUATE_STUDENT_REQUREST.
     */
    private void commit(String params) {
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("params", params);
        WisdomHttpUtil.sendAsyncPostRequest("wisdom.extra.activity.gradeUserSubmit", Configs.VERSION_1, paramsMap, mHandler, Vars.EVALUATE_STUDENT_REQUREST, new TypeToken<String>(){});
    }
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Pending messages are removed before the field is set to null, so a reply that is
            // already queued is not handled after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroy();

    }
}
