/*
 * Discussion screen for one interaction. onCreate reads the ids from the intent and requests the
 * topic; when the topic reply arrives its anonymous setting is stored, and only then is the
 * message list requested, so the adapter is built in the right mode. Every server reply comes back
 * through handleMessage, keyed by the request code in arg1, with a non-zero arg2 meaning error
 * text in obj. A live discussion polls through a LooperThread that pauses itself, requests
 * messages after the highest index shown, and is resumed by each list reply; history mode loads
 * everything once and hides the input bar.
 */
package net.ralrivel.project.wisdom.function.course;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.CustomEditText;
import net.ralrivel.project.corelib.widget.WrapContentLinearLayoutManager;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.IActivityHandleMessage;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussionListEntity;
import net.ralrivel.project.wisdom.entity.TeamDiscussionEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.course.adapter.DiscussionAdapter;
import net.ralrivel.project.wisdom.function.course.thread.LooperThread;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.CustomRecyclerView;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 课堂讨论：话题 + 留言列表；进行中的讨论可发言、删除自己的留言并每3秒刷新，历史讨论只读
 */
public class DiscussionActivity1 extends SubFragmentActivity implements IActivityHandleMessage {

    private String mInteractionId;
    private String mTaskId;
    private String mClassroomId;
    /**
     * True for a past discussion: input bar hidden, full list loaded once, no polling and no
     * delete menu.
     */
    private boolean mIsHistoryTag;
    //是否匿名
    private int mAnonymous;

    private TextView mDiscussionThemeTv;
    private TextView mDiscussionContentTv;
    private Button mDiscussionCloseBtn;
    private RelativeLayout mDiscussionBottomRl;
    private CustomEditText mDiscussionContentEt;
    private Button mSendBtn;
    private CustomRecyclerView mDiscussionRv;

    /**
     * List shared with DiscussionAdapter; polled items are appended through the adapter, and a
     * delete removes from this list directly.
     */
    private List<DiscussionListEntity> mList = new ArrayList<>();
    private DiscussionAdapter mDiscussionAdapter;
    /**
     * Null until the first list reply in live mode and set back to null in onDestroy; the loop
     * callback checks it.
     */
    private LooperThread mDiscussLooperThread;
    //待删除的留言
    private DiscussionListEntity mDeleteEntity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInteractionId = getIntent().getStringExtra("interactionId");
        mTaskId = getIntent().getStringExtra("taskId");
        mClassroomId = getIntent().getStringExtra("classroomId");
        mIsHistoryTag = getIntent().getBooleanExtra("isHistoryTag", false);

        setContentView(R.layout.activity_discussion);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        setHeaderTitle(getString(R.string.class_discussion));
        initView();
        // Shows the taskName extra until the topic reply replaces it with the real title.
        mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name), getIntent().getStringExtra("taskName")));

        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("taskId", mTaskId);
        // Reply is parsed as TeamDiscussionEntity and handled in discussTitleHandle.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_GETDISCUSSTITLE_URI, Configs.VERSION_1, params,
                getActivityHandler(this), Vars.INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST, TeamDiscussionEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this);
    }

    private void initView() {
        mDiscussionThemeTv = (TextView) findViewById(R.id.discussion_theme_tv);
        mDiscussionContentTv = (TextView) findViewById(R.id.course_interaction_discussion_content);
        mDiscussionContentTv.setOnClickListener(this);
        mDiscussionCloseBtn = (Button) findViewById(R.id.activity_discussion_close_btn);
        mDiscussionCloseBtn.setOnClickListener(this);
        mDiscussionBottomRl = (RelativeLayout) findViewById(R.id.discussion_bottom_rl);
        // History mode hides the input bar from the start.
        mDiscussionBottomRl.setVisibility(mIsHistoryTag ? View.GONE : View.VISIBLE);

        mDiscussionRv = (CustomRecyclerView) findViewById(R.id.course_interaction_discussion_rv);
        mDiscussionRv.setLayoutManager(new WrapContentLinearLayoutManager(this));

        mSendBtn = (Button) findViewById(R.id.activity_discussion_send_btn);
        mSendBtn.setOnClickListener(this);
        mDiscussionContentEt = (CustomEditText) findViewById(R.id.discussion_content_et);
        mDiscussionContentEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Send is enabled only while the box holds text; sendMessage still checks for
                // empty content itself.
                mSendBtn.setEnabled(s.length() > 0);
            }
        });
    }

    /**
     * 留言列表：进行中取 index 之后的留言，历史取全部
     */
    private void initDataListDiscuss() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        if (mIsHistoryTag) {
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_HISTORY_LISTHISTORYDISCUSS_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST,
                    new TypeToken<List<DiscussionListEntity>>() {
                    });
        } else {
            params.put("userId", userManager.getCurrentUser().getUserId());
            // Sends 0 before the adapter exists, otherwise the value getLastIndex reports, so each
            // poll asks only for newer messages.
            params.put("index", String.valueOf(mDiscussionAdapter == null ? 0 : mDiscussionAdapter.getLastIndex()));
            WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_LISTDISCUSS_URI, Configs.VERSION_1, params,
                    getActivityHandler(this), Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST,
                    new TypeToken<List<DiscussionListEntity>>() {
                    });
        }
    }

    private void discussTitleHandle(Message msg) {
        // On failure the list is still requested afterwards, with mAnonymous left at its default
        // 0.
        if (msg.arg2 != 0) {
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            TeamDiscussionEntity entity = (TeamDiscussionEntity) msg.obj;
            if (entity != null) {
                mAnonymous = entity.getAnonymous();
                mDiscussionThemeTv.setText(String.format(getString(R.string.group_discuss_name), entity.getTitle()));
                mDiscussionContentTv.setText(entity.getContent());
            }
        }
        // 匿名与否确定后再取留言
        LoadingProgressDialog.showLoadingProgressDialog(this);
        initDataListDiscuss();
    }

    private void listDiscussHandle(Message msg) {
        if (msg.arg2 != 0) {
            Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
        } else {
            List<DiscussionListEntity> list = (List<DiscussionListEntity>) msg.obj;
            boolean added = false;
            // The first reply builds the adapter with the current anonymous mode; later replies
            // only append.
            if (mDiscussionAdapter == null) {
                if (list != null) {
                    mList.addAll(list);
                }
                mDiscussionAdapter = new DiscussionAdapter(this, mList, mAnonymous);
                mDiscussionRv.setAdapter(mDiscussionAdapter);
                // Long-press deletion is wired only for live discussions.
                if (!mIsHistoryTag) {
                    mDiscussionAdapter.setOnItemLongClickListener(new DiscussionAdapter.RecyclerViewOnItemLongClickListener() {
                        @Override
                        public boolean onItemLongClickListener(final DiscussionListEntity entity, View contentView) {
                            // The popup item deletes the pressed message and closes the popup;
                            // returning true consumes the long press.
                            final DiscussionPopupWindow popupWindow = new DiscussionPopupWindow(DiscussionActivity1.this);
                            popupWindow.showPopupWindow(contentView);
                            popupWindow.setOnItemClickListener(new DiscussionPopupWindow.OnItemClickListener() {
                                @Override
                                public void onItemClick() {
                                    deleteMessage(entity);
                                    popupWindow.dismiss();
                                }
                            });
                            return true;
                        }
                    });
                }
                // Decides the scroll below; on the first load it is true when any message exists.
                added = !mList.isEmpty();
            } else if (list != null) {
                // Read once before the loop, so the batch is filtered against the index held
                // before it and anything already shown is dropped; with lastIndex 7 and a batch of
                // 6, 8 and 9, only 8 and 9 are added.
                long lastIndex = mDiscussionAdapter.getLastIndex();
                for (DiscussionListEntity itemData : list) {
                    if (itemData.getIndex() > lastIndex) {
                        mDiscussionAdapter.addData(itemData);
                        added = true;
                    }
                }
            }
            if (added) {
                // Scrolls only when something new appeared, so a quiet poll keeps the user's
                // place.
                mDiscussionRv.getLayoutManager().scrollToPosition(mDiscussionAdapter.getItemCount() - 1);
            }
        }
        // Runs after every list reply, errors included, so polling carries on after a failed
        // request.
        if (!mIsHistoryTag) {
            startOrResumeLooper();
        }
    }

    /**
     * 每3秒刷新留言，一次只有一个请求在途
     */
    private void startOrResumeLooper() {
        // An existing looper was paused by its own callback, and doResume lets it fire again.
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doResume();
            return;
        }
        mDiscussLooperThread = new LooperThread(Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST, 3000, new LooperThread.Callback() {
            @Override
            public void onLooperCallback(int requestCode) {
                // Once onDestroy has dropped the looper, a late callback sends nothing.
                if (mDiscussLooperThread != null) {
                    mDiscussLooperThread.doPause();
                    initDataListDiscuss();
                }
            }
        });
        mDiscussLooperThread.doStart();
    }

    private void sendMessage() {
        String content = mDiscussionContentEt.getText().toString();
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, getString(R.string.send_empty_content), Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("userId", userManager.getCurrentUser().getUserId());
        params.put("classroomId", mClassroomId);
        params.put("content", content);
        // On success handleMessage only clears the box; the new message shows up with the next
        // poll.
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_SUBMITDISCUSS_URI, Configs.VERSION_1, params,
                getActivityHandler(this), Vars.INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST, CommitEntity.class);
        LoadingProgressDialog.showLoadingProgressDialog(this, "发送中，请稍后...");
    }

    private void deleteMessage(DiscussionListEntity entity) {
        // Remembered so the success reply knows which entry to remove locally; a second delete
        // before that reply overwrites it.
        mDeleteEntity = entity;
        Map<String, String> params = new HashMap<String, String>();
        params.put("interactionId", mInteractionId);
        params.put("discussId", entity.getDiscussId());
        WisdomHttpUtil.sendAsyncPostRequest(Urls.INTERACTION_CURRENT_REMOVEDISCUSS_URI, Configs.VERSION_1, params,
                getActivityHandler(this), Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST, CommitEntity.class);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.course_interaction_discussion_content: //展开话题
                hideSoftKeyboard(this);
                // Expanded state shows the full topic and hides the list and input; the text stops
                // being clickable until the close button collapses it.
                mDiscussionContentTv.setClickable(false);
                mDiscussionContentTv.setMaxLines(Integer.MAX_VALUE);
                mDiscussionBottomRl.setVisibility(View.GONE);
                mDiscussionRv.setVisibility(View.GONE);
                mDiscussionCloseBtn.setVisibility(View.VISIBLE);
                break;
            case R.id.activity_discussion_close_btn: //收起话题
                mDiscussionContentTv.setClickable(true);
                // Collapsing restores two lines and brings back the input bar only for live
                // discussions.
                mDiscussionContentTv.setMaxLines(2);
                mDiscussionBottomRl.setVisibility(mIsHistoryTag ? View.GONE : View.VISIBLE);
                mDiscussionRv.setVisibility(View.VISIBLE);
                mDiscussionCloseBtn.setVisibility(View.GONE);
                break;
            case R.id.activity_discussion_send_btn:
                sendMessage();
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg, Activity activity) {
        // Every reply, success or failure, closes the loading dialog first.
        LoadingProgressDialog.cancelLoadingDialog();
        switch (msg.arg1) {
            case Vars.INTERACTION_CURRENT_GETDISCUSSTITLE_REQUEST:
                discussTitleHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_LISTDISCUSS_REQUEST:
            case Vars.INTERACTION_HISTORY_LISTHISTORYDISCUSS_REQUEST:
                listDiscussHandle(msg);
                break;
            case Vars.INTERACTION_CURRENT_SUBMITDISCUSS_REQUEST:
                if (msg.arg2 != 0) {
                    Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                } else {
                    mDiscussionContentEt.setText("");
                }
                break;
            case Vars.INTERACTION_CURRENT_REMOVEDISCUSS_REQUREST:
                if (msg.arg2 != 0) {
                    Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                } else if (mDeleteEntity != null) {
                    // remove(Object) finds the entry through its equals, and then the whole list
                    // is redrawn.
                    mList.remove(mDeleteEntity);
                    mDiscussionAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Stop and restart follow the screen's visibility: doStop in onStop, doRestart here.
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doRestart();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDiscussLooperThread != null) {
            mDiscussLooperThread.doDestory();
        }
        // Nulling the field makes any late loop callback skip its request.
        mDiscussLooperThread = null;
    }
}
