/*
 * Shows a course activity's discussion in two modes: the comment list, or the replies to one
 * comment when mReplyComment is set. showList switches the visible list, title and input hint to
 * the current mode and requests that mode's data. The handler then fills the list, and after a
 * successful post or reply it clears the input and calls showList again to reload. Tapping a
 * comment enters reply mode and the back button or back key leaves it, so every mode change goes
 * through showList.
 */
package net.ralrivel.project.wisdom.function.study.discussion;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.CommitEntity;
import net.ralrivel.project.wisdom.entity.DiscussListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionCommentListAdapter;
import net.ralrivel.project.wisdom.function.study.discussion.adapter.DiscussionReplyListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 课程活动讨论：主题、评论列表，点击评论查看并回复
 */
public class DiscussionCommentActivity extends SubFragmentActivity {

    private ListView mCommentLv;
    private RecyclerView mReplyRv;
    private EditText mInputEt;

    private String mCourseVersionId;
    private String mCourseActivityId;
    private String mActivityName;
    /**
     * 正在查看回复的评论，为空时显示评论列表
     */
    private DiscussListEntity mReplyComment;

    /**
     * Each request's reply arrives here with its request code in arg1 and 0 in arg2 on success; on
     * failure msg.obj holds the message to show.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Cancelled first, so any reply, including an error, closes the loading dialog opened
            // by showList or submit.
            LoadingProgressDialog.cancelLoadingDialog();
            if (msg.arg2 != 0) {
                Toast.makeText(WisdomApplication.getInstance(), (String) msg.obj, Toast.LENGTH_SHORT).show();
                return;
            }
            switch (msg.arg1) {
                case Vars.ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST:
                    // A new adapter is built from each reply, so a reload replaces the whole list.
                    DiscussionCommentListAdapter adapter = new DiscussionCommentListAdapter(DiscussionCommentActivity.this,
                            (List<DiscussListEntity>) msg.obj, mActivityName);
                    adapter.setOnItemClickListener(new DiscussionCommentListAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(DiscussListEntity item) {
                            // Entering reply mode: showList now hides the comment list and loads
                            // this comment's replies.
                            mReplyComment = item;
                            showList();
                        }
                    });
                    mCommentLv.setAdapter(adapter);
                    break;
                case Vars.ACTIVITY_DISCUSS_LISTREPLY_REQUEST:
                    // msg.obj is already the parsed list, because the request passed a TypeToken
                    // for List<DiscussListEntity>.
                    mReplyRv.setAdapter(new DiscussionReplyListAdapter(DiscussionCommentActivity.this, (List<DiscussListEntity>) msg.obj));
                    break;
                case Vars.ACTIVITY_DISCUSS_SUBMIT_REQUEST:
                case Vars.ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST:
                    // After a post or reply succeeds, the input is cleared and the list of the
                    // same mode is fetched again.
                    mInputEt.setText("");
                    showList();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion_comment);
        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
        mCourseVersionId = getIntent().getStringExtra("courseVersionId");
        mCourseActivityId = getIntent().getStringExtra("courseActivityId");
        mActivityName = getIntent().getStringExtra("activityName");

        mCommentLv = (ListView) findViewById(R.id.discussion_comment_lv);
        mReplyRv = (RecyclerView) findViewById(R.id.discussion_reply_rv);
        mReplyRv.setLayoutManager(new LinearLayoutManager(this));
        mInputEt = (EditText) findViewById(R.id.discussion_comment_input_et);
        // The send button's clicks go to this activity's onClick.
        findViewById(R.id.discussion_comment_send_btn).setOnClickListener(this);
        // 进行中的活动且为本学期课程才能发言
        boolean canPost = getIntent().getIntExtra("studying", 2) == 2 && getIntent().getIntExtra("currentTermTag", 1) == 1;
        // Missing extras count as allowed: with no "studying" and no "currentTermTag" the input
        // row shows, while a studying value of 1 hides it.
        findViewById(R.id.discussion_comment_input_parent).setVisibility(canPost ? View.VISIBLE : View.GONE);
        // mReplyComment is still null here, so the comment list loads first.
        showList();
    }

    /**
     * 显示评论列表，或所选评论的回复列表，并加载数据
     */
    private void showList() {
        boolean isReply = mReplyComment != null;
        mCommentLv.setVisibility(isReply ? View.GONE : View.VISIBLE);
        mReplyRv.setVisibility(isReply ? View.VISIBLE : View.GONE);
        // The title falls back to "讨论" when no activity name was passed; in reply mode the title
        // and hint name the commenter.
        setHeaderTitle(isReply ? "回复 " + mReplyComment.getRealName() : (StringUtil.isEmpty(mActivityName) ? "讨论" : mActivityName));
        mInputEt.setHint(isReply ? "回复 " + mReplyComment.getRealName() : "发表评论");

        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        // Reply mode sends only the comment id; comment mode sends the user, course version and
        // course activity ids.
        if (isReply) {
            params.put("discussId", mReplyComment.getId());
            // The anonymous TypeToken subclass keeps the generic type, so the reply is parsed into
            // a List<DiscussListEntity>.
            WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTREPLY_URI, Configs.VERSION_1, params, handler,
                    Vars.ACTIVITY_DISCUSS_LISTREPLY_REQUEST, new TypeToken<List<DiscussListEntity>>() {
                    });
        } else {
            params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_LISTDISCUSS_URI, Configs.VERSION_1, params, handler,
                    Vars.ACTIVITY_DISCUSS_LISTDISCUSS_REQUEST, new TypeToken<List<DiscussListEntity>>() {
                    });
        }
    }

    /**
     * 发表评论，或回复所选评论
     */
    private void submit() {
        // Trimmed before the check, so input made only of spaces is rejected with a toast and
        // nothing is sent.
        String content = mInputEt.getText().toString().trim();
        if (StringUtil.isEmpty(content)) {
            Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingProgressDialog.showLoadingProgressDialog(this);
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", UserManager.getInstance().getCurrentUser().getUserId());
        params.put("content", content);
        // The mode at the moment of sending picks the target: a reply to mReplyComment, or a new
        // comment on the activity.
        if (mReplyComment != null) {
            params.put("discussId", mReplyComment.getId());
            WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMITREPLY_URI, Configs.VERSION_1, params, handler,
                    Vars.ACTIVITY_DISCUSS_SUBMITREPLY_REQUEST, CommitEntity.class);
        } else {
            params.put("courseVersionId", mCourseVersionId);
            params.put("courseActivityId", mCourseActivityId);
            WisdomHttpUtil.sendAsyncPostRequest(Urls.ACTIVITY_DISCUSS_SUBMIT_URI, Configs.VERSION_1, params, handler,
                    Vars.ACTIVITY_DISCUSS_SUBMIT_REQUEST, CommitEntity.class);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.discussion_comment_send_btn) {
            submit();
        } else if (v.getId() == R.id.base_back_btn && mReplyComment != null) {
            // In reply mode the header back button returns to the comment list instead of closing
            // the screen.
            mReplyComment = null;
            showList();
        } else {
            // Other clicks, including back in comment mode, go to SubFragmentActivity.
            super.onClick(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 查看回复时返回评论列表
        if (keyCode == KeyEvent.KEYCODE_BACK && mReplyComment != null) {
            mReplyComment = null;
            showList();
            // Returning true consumes the key so the activity is not closed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
