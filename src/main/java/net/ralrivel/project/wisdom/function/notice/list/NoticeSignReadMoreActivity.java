/*
 * Shows one whole group of people for a notice, either signed/read or not-signed/not-read, chosen
 * by the "signReadFlag" extra that NoticeSignReadActivity sets. onCreate reads the extras, sets a
 * provisional title, binds the grid and sends the request. The Handler then swaps the title for a
 * counted one and fills the grid from the list that matches the flag. Every cell opens that user's
 * contact detail; the request sends no limitNo and the handler does not trim the list, so there is
 * no eight-item cap and no "more" cell here.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.BooleanEnum;
import net.ralrivel.project.wisdom.entity.NoticeSignReadDataEntity;
import net.ralrivel.project.wisdom.entity.NoticeSignReadEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSignReadMoreAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 消息-签收已读人查看更多
 *
 */
public class NoticeSignReadMoreActivity extends SubFragmentActivity implements View.OnClickListener {
    
    /**
     * Notice identifier passed in by the summary screen and sent with the request.
     */
    private String resId;
    private int needSign;
    /**
     * True selects the signed/read group and False the other one; any other value matches neither
     * handler branch, leaving the grid empty and the provisional title in place.
     */
    private int signReadFlag;

    private NoticeSignReadMoreAdapter signReadMoreAdapter;

    private GridView signReadMoreGridView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_sign_read_more, null);
        setContentView(view, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        needSign = getIntent().getIntExtra("needSign", BooleanEnum.False.getValue());
        signReadFlag = getIntent().getIntExtra("signReadFlag", BooleanEnum.False.getValue());
        resId = getIntent().getStringExtra("resId");

        // The provisional title reads 已签收, 未签收, 已读 or 未读 depending on both flags, and stays only
        // until a successful reply replaces it.
        mTitle.setText(needSign == BooleanEnum.True.getValue() ? signReadFlag == BooleanEnum.True.getValue() ? "已签收" : "未签收" : signReadFlag == BooleanEnum.True.getValue() ? "已读" : "未读");

        signReadMoreGridView = (GridView) findViewById(R.id.activity_notice_sign_read_more_signread_gridview);

        initData();
    }

    private void initData() {
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // The int flag is joined to an empty string to get its decimal text, since the parameter
        // map holds only strings.
        params.put("signReadFlag", "" + signReadFlag);
        params.put("resId", resId);
        // Same URI and request code as the summary screen, but with signReadFlag in place of
        // limitNo.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_READ_USER_LIST_URI, Configs.VERSION_1, params, handler, Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST, NoticeSignReadDataEntity.class);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dismissed before any branch so that a failed reply also closes the dialog.
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST:
                    if (msg.arg2 == 0) {
                        NoticeSignReadDataEntity entity = (NoticeSignReadDataEntity) msg.obj;
                        if (signReadFlag == BooleanEnum.True.getValue()) {
                            List<NoticeSignReadEntity> signReadList = entity.getSignReadUser();
                            int signReadCount = entity.getSignReadCount();
                            // Title becomes the count line, e.g. with needSign true and 20 signed,
                            // notice_sign_read_sign filled with 20.
                            mTitle.setText(needSign == BooleanEnum.True.getValue() ? String.format(getString(R.string.notice_sign_read_sign), signReadCount) : String.format(getString(R.string.notice_sign_read_read), signReadCount));
                            // On a null or empty list no adapter is set and no tip is shown, so
                            // only the counted title tells the user the group is empty.
                            if (signReadList != null && !signReadList.isEmpty()) {
                                signReadMoreAdapter = new NoticeSignReadMoreAdapter(NoticeSignReadMoreActivity.this,
                                        signReadList, new NoticeSignReadMoreAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                Intent intent = new Intent(NoticeSignReadMoreActivity.this, ActivityContactDetail.class);
                                                // The adapter field is read at tap time and by then
                                                // holds the adapter built just above.
                                                intent.putExtra("username", signReadMoreAdapter.getDatas().get(position).getUsername());
                                                startActivity(intent);
                                            }
                                        });
                                signReadMoreGridView.setAdapter(signReadMoreAdapter);
                            }
                        } else if (signReadFlag == BooleanEnum.False.getValue()) {
                            List<NoticeSignReadEntity> unSignReadList = entity.getNotSignReadUser();
                            int unSignReadCount = entity.getNotSignReadCount();
                            // Same count-in-title step for the not-signed / not-read group.
                            mTitle.setText(needSign == BooleanEnum.True.getValue() ? String.format(getString(R.string.notice_sign_read_unsign), unSignReadCount) : String.format(getString(R.string.notice_sign_read_unread), unSignReadCount));
                            if (unSignReadList != null && !unSignReadList.isEmpty()) {
                                signReadMoreAdapter = new NoticeSignReadMoreAdapter(NoticeSignReadMoreActivity.this,
                                        unSignReadList, new NoticeSignReadMoreAdapter.OnItemClickListener() {
                                            @Override
                                            public void onItemClick(int position) {
                                                Intent intent = new Intent(NoticeSignReadMoreActivity.this, ActivityContactDetail.class);
                                                intent.putExtra("username", signReadMoreAdapter.getDatas().get(position).getUsername());
                                                startActivity(intent);
                                            }
                                        });
                                signReadMoreGridView.setAdapter(signReadMoreAdapter);
                            }
                        }
                    } else {
                        // Failure replies carry a String message that is shown as a toast.
                        String m = (String) msg.obj;
                        Toast.makeText(NoticeSignReadMoreActivity.this, m, Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Click handling is left wholly to SubFragmentActivity.
        super.onClick(v);
    }
}
