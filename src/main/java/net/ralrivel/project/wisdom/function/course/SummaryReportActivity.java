/*
 * Lets a team member write and submit a summary report for an interaction. onCreate reads the
 * interaction, team and classroom IDs from intent extras and wires the submit button. A submit
 * with non-empty text posts those IDs, the current user ID and the content, then shows a loading
 * dialog. The reply comes through the activity handler into handleMessage. handleMessage closes
 * the dialog and passes the submit reply to submitSummaryReportHandle. There a success returns
 * RESULT_OK and closes the screen, and an error shows the server's message and keeps the typed
 * text for another try.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.TeamDiscussionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 总结汇报界面
 */
public class SummaryReportActivity extends SubFragmentActivity implements View.OnClickListener,
        IActivityHandleMessage {

    private String mInteractionId;//互动id
    private String mTeamId;//学生所在团队的id
    private String mClassRoomId;//班级id

    private EditText mSummaryContentEt;//总结内容文本框
    private TextView mSummaryReportSubmitTv;//提交按钮

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary_report);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        setHeaderTitle(getString(R.string.summary_report));
        // These extras are read once here and sent unchanged with every submit.
        mInteractionId = getIntent().getStringExtra("interactionId");
        mTeamId = getIntent().getStringExtra("teamId");
        mClassRoomId = getIntent().getStringExtra("classroomId");
        initView();
    }

    private void initView() {
        mSummaryContentEt = (EditText) findViewById(R.id.summary_content_et);

        mSummaryReportSubmitTv = (TextView) findViewById(R.id.summary_report_submit_tv);
        mSummaryReportSubmitTv.setOnClickListener(this);
    }

    /**
     * 提交总结汇报
     */
    private void initDataSubmitSummaryReport() {
        String content = mSummaryContentEt.getText().toString();
        // TextUtils.isEmpty rejects only null or zero-length text, so whitespace-only content is
        // still sent.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.send_empty_content), Toast.LENGTH_SHORT).show();
        } else {
            Map<String, String> params = new HashMap<String, String>();
            params.put("interactionId", mInteractionId);
            params.put("userId", userManager.getCurrentUser().getUserId());
            params.put("teamId", mTeamId);
            params.put("classroomId", mClassRoomId);
            // "summed" is sent with the fixed value "1" on every submission from this screen.
            params.put("summed", "1");
            params.put("content", content);
            // The reply is parsed as a TeamDiscussionEntity, but the success path does not read
            // it.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_URI,
                    Configs.VERSION_1, params, getActivityHandler(SummaryReportActivity.this),
                    Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST, TeamDiscussionEntity.class);
            LoadingProgressDialog.showLoadingProgressDialog(SummaryReportActivity.this);
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.summary_report_submit_tv://提交按钮
                initDataSubmitSummaryReport();
                break;
            default:

        }
    }

    /**
     * 提交总结汇报后处理后台返回的数据
     *
     * @param msg 消息体
     */
    private void submitSummaryReportHandle(Message msg) {
        // A nonzero arg2 marks a failed request, and obj then holds the message string to show.
        if (msg.arg2 != 0) {
            String m = (String) msg.obj;
            Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT)
                    .show();
        } else {
            try {
                // The launching intent is returned as the result, so the caller gets its own
                // extras back.
                Intent intent = getIntent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // The dialog is closed before dispatch, so it never stays open after a reply with any
        // request code.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.INTERACTION_CURRENT_SUBMITTEAMDISCUSS_REQUREST://提交总结汇报
                submitSummaryReportHandle(msg);
                break;
            default:
        }
    }

}
