/*
 * Shows, for one notice identified by the "resId" extra, who has and has not signed or read it, as
 * two grids of at most eight people each. onCreate reads the extras, sets the title, binds the
 * views and then sends one asynchronous POST, whose reply lands in the shared Handler that fills
 * the counts, the grids or the empty-state tips. A tap on the eighth cell of a full grid opens
 * NoticeSignReadMoreActivity for that group, and a tap on any other cell opens the contact detail
 * for that person. The needSign flag, read once in onCreate, decides everywhere whether the labels
 * speak of signing or of reading.
 */
package net.ralrivel.project.wisdom.function.notice.list;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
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
import net.ralrivel.project.wisdom.function.notice.list.adapter.NoticeSignReadAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 消息-签收已读明细
 *
 */
public class NoticeSignReadActivity extends SubFragmentActivity implements View.OnClickListener {
    
    /**
     * Notice identifier from the intent; it is sent in the request and passed on to the "more"
     * screen.
     */
    private String resId;
    /**
     * Compared against BooleanEnum.True's value: a match means sign wording, anything else means
     * read wording.
     */
    private int needSign;

    /**
     * Kept as fields because the click listeners read getCount and getDatas from them at tap time;
     * each is rebuilt on every successful response.
     */
    private NoticeSignReadAdapter mUnSignReadAdapter;
    private NoticeSignReadAdapter mSignReadAdapter;

    private GridView unSignReadGridView;
    private GridView signReadGridView;
    private TextView unSignReadNum;
    private TextView signReadNum;
    private TextView unSignReadTip;
    private TextView signReadTip;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_notice_sign_read, null);
        setContentView(view, false, false);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);

        // Without a "needSign" extra the screen falls back to False and so to read wording.
        needSign = getIntent().getIntExtra("needSign", BooleanEnum.False.getValue());
        resId = getIntent().getStringExtra("resId");

        mTitle.setText(appContext.getNoticeString(needSign == BooleanEnum.True.getValue() ? R.string.notice_sign_detail : R.string.notice_read_detail, appContext.getNoticeAlias()));

        // initView must run before initData, because the response handler writes straight into
        // these views.
        initView();
        initData();
    }

    private void initView() {
        unSignReadNum = (TextView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_num);
        signReadNum = (TextView) findViewById(R.id.activity_notice_sign_read_detail_signread_num);
        
        unSignReadGridView = (GridView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_gridview);
        signReadGridView = (GridView) findViewById(R.id.activity_notice_sign_read_detail_signread_gridview);
        
        unSignReadTip = (TextView) findViewById(R.id.activity_notice_sign_read_detail_unsignread_tip);
        signReadTip = (TextView) findViewById(R.id.activity_notice_sign_read_detail_signread_tip);
    }

    private void initData() {
        // The dialog is closed at the top of handleMessage for any reply, success or failure.
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // limitNo is sent as 8, the same cap the handler applies to each list, so neither grid
        // shows more than eight people even if the reply holds more.
        params.put("limitNo", "8");
        params.put("resId", resId);
        // The reply comes back to handler with arg1 set to this request code and arg2 equal to 0
        // on success, which the handler uses to choose its branch.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_SIGN_READ_USER_LIST_URI, Configs.VERSION_1, params, handler, Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST, NoticeSignReadDataEntity.class);
    }

    /**
     * Created with no Looper, so it posts to the thread that builds the activity, the UI thread,
     * which makes the view updates below legal.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoadingProgressDialog.cancelLoadingDialog();
            switch (msg.arg1) {
                case Vars.NOTICE_SIGN_READ_USER_LIST_REQUEST:
                    if (msg.arg2 == 0) {
                        NoticeSignReadDataEntity entity = (NoticeSignReadDataEntity) msg.obj;
                        // Counts are formatted into the chosen string, e.g. with needSign true and
                        // 3 not signed, notice_sign_read_unsign is filled with 3.
                        unSignReadNum.setText(needSign == BooleanEnum.True.getValue() ? String.format(getString(R.string.notice_sign_read_unsign), entity.getNotSignReadCount()) : String.format(getString(R.string.notice_sign_read_unread), entity.getNotSignReadCount()));
                        signReadNum.setText(needSign == BooleanEnum.True.getValue() ? String.format(getString(R.string.notice_sign_read_sign), entity.getSignReadCount()) : String.format(getString(R.string.notice_sign_read_read), entity.getSignReadCount()));
                        //未签收/未阅读的签收已阅读人列表
                        List<NoticeSignReadEntity> unSignReadList = entity.getNotSignReadUser();
                        // A null or empty list shows the tip instead of the grid.
                        if (unSignReadList != null && !unSignReadList.isEmpty()) {
                            // subList returns a view of the first eight entries, so a list of 12
                            // users becomes positions 0 to 7.
                            if (unSignReadList.size() > 8) {
                                unSignReadList = unSignReadList.subList(0, 8);
                            }
                            unSignReadTip.setVisibility(View.GONE);
                            unSignReadGridView.setVisibility(View.VISIBLE);
                            mUnSignReadAdapter = new NoticeSignReadAdapter(NoticeSignReadActivity.this,
                                    unSignReadList, new NoticeSignReadAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = null;
                                            // Both tests must hold, so only a grid of exactly
                                            // eight entries has a "more" cell; with 5 entries a
                                            // tap on position 4 still opens contact detail.
                                            if (position == mUnSignReadAdapter.getCount() - 1 && position == 7) {
                                                intent = new Intent(NoticeSignReadActivity.this, NoticeSignReadMoreActivity.class);
                                                intent.putExtra("resId", resId);
                                                intent.putExtra("needSign", needSign);
                                                // False tells the "more" screen to load the
                                                // not-signed / not-read group.
                                                intent.putExtra("signReadFlag", BooleanEnum.False.getValue());
                                            } else {
                                                intent = new Intent(NoticeSignReadActivity.this, ActivityContactDetail.class);
                                                intent.putExtra("username", mUnSignReadAdapter.getDatas().get(position).getUsername());
                                            }
                                            startActivity(intent);
                                        }
                                    });
                            unSignReadGridView.setAdapter(mUnSignReadAdapter);
                        } else {
                            // Unlike the signed tip below, this tip keeps the text from the
                            // layout.
                            unSignReadTip.setVisibility(View.VISIBLE);
                            unSignReadGridView.setVisibility(View.GONE);
                        }
                        //已签收/已阅读的签收已阅读人列表
                        List<NoticeSignReadEntity> signReadList = entity.getSignReadUser();
                        if (signReadList != null && !signReadList.isEmpty()) {
                            if (signReadList.size() > 8) {
                                signReadList = signReadList.subList(0, 8);
                            }
                            signReadTip.setVisibility(View.GONE);
                            signReadGridView.setVisibility(View.VISIBLE);
                            mSignReadAdapter = new NoticeSignReadAdapter(NoticeSignReadActivity.this,
                                    signReadList, new NoticeSignReadAdapter.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(int position) {
                                            Intent intent = null;
                                            // Same rule as the unsigned grid: only the eighth cell
                                            // of a full grid opens the complete list.
                                            if (position == mSignReadAdapter.getCount() - 1 && position == 7) {
                                                intent = new Intent(NoticeSignReadActivity.this, NoticeSignReadMoreActivity.class);
                                                intent.putExtra("resId", resId);
                                                intent.putExtra("needSign", needSign);
                                                // True tells the "more" screen to load the signed /
                                                // read group.
                                                intent.putExtra("signReadFlag", BooleanEnum.True.getValue());
                                            } else {
                                                intent = new Intent(NoticeSignReadActivity.this, ActivityContactDetail.class);
                                                intent.putExtra("username", mSignReadAdapter.getDatas().get(position).getUsername());
                                            }
                                            startActivity(intent);
                                        }
                                    });
                            signReadGridView.setAdapter(mSignReadAdapter);
                        } else {
                            signReadTip.setVisibility(View.VISIBLE);
                            // The empty-state text follows needSign, e.g. the "no one has signed"
                            // string when signing is required.
                            signReadTip.setText(needSign == BooleanEnum.True.getValue() ? getString(R.string.notice_sign_read_no_one_sign) : getString(R.string.notice_sign_read_no_one_read));
                            signReadGridView.setVisibility(View.GONE);
                        }
                    } else {
                        // On failure the message object is read as a String and shown as a short
                        // toast.
                        String m = (String) msg.obj;
                        Toast.makeText(NoticeSignReadActivity.this, m, Toast.LENGTH_SHORT).show();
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
