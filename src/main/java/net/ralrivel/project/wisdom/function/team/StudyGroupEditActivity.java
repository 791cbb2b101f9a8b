/*
 * Edits a team's name and saves it to the server. onCreate fills the box from the teamName extra
 * and keeps teamId for the request. The save button posts the box's text, and handler either
 * toasts the server's error or returns the text to the caller in the "data" extra and closes the
 * screen.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * Description：修改班级名称页面编辑框
 */
public class StudyGroupEditActivity extends SubFragmentActivity{
    private EditText mEditText;
    private Button mRight;
    private String mTeamId;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
        mRight = getRightBtn();
        mRight.setText("保存");
        setHeaderTitle("修改学习组名称");
        // The listener reads mEditText only at click time, after setContentView has bound it. The
        // text is sent as typed, with no trimming or empty check.
        mRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String newName = mEditText.getText().toString();
                //发送数据
                Map<String,String> params = new HashMap<>();
                params.put("name", newName);
                UpdateGroupName(params);
            }
        });
        setContentView(R.layout.activity_study_group_edit);
        mEditText = (EditText) findViewById(R.id.edittext);
        String returnData = getIntent().getStringExtra("teamName");
        mTeamId=getIntent().getStringExtra("teamId");//属于返回修改名称需要
        if (returnData != null) {
            mEditText.setText(returnData);
        }
        // Places the cursor after the prefilled name, or at 0 when there was none.
        mEditText.setSelection(mEditText.length());
    }

    //修改名称
    private void UpdateGroupName(Map<String,String> params){
        // teamId comes from the launching intent. The reply reaches handler tagged
        // Vars.TEAM_UPDATE_NAME, where the loading dialog shown here is cancelled.
        params.put("teamId",mTeamId);
        LoadingProgressDialog.showLoadingProgressDialog(this);
        WisdomHttpUtil.sendAsyncPostRequest(Urls.TEAM_UPDATE_NAME, Configs.VERSION_1, params, handler, Vars.TEAM_UPDATE_NAME, CommitEntity.class);
    }
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.TEAM_UPDATE_NAME: {
                    // Failures are reported as a toast holding the message in obj. On success the
                    // new name is returned and the screen closes; the caller updates its title.
                    if (msg.arg2 != 0) {
                        String m = (String) msg.obj;
                        Toast.makeText(WisdomApplication.getInstance(), m, Toast.LENGTH_SHORT).show();
                    } else {
                        // Returns the box's current text rather than a server value; an edit made
                        // while the request is pending would be returned too.
                        setResult(RESULT_OK, new Intent().putExtra("data", mEditText.getText().toString()));
                        finish();
                    }
                    break;
                }
            }
        }
    };
}
