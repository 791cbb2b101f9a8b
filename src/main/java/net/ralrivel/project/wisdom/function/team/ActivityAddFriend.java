/*
 * Lets the user send a contact request through the chat SDK's contact manager to the account whose
 * userName arrives in the launching Intent, with an optional message of up to 20 characters.
 * onCreate binds the header Send button and reads the Intent extras. It shows the signed-in user's
 * own avatar and display name, and attaches a watcher that caps the message length and shows how
 * many characters remain. Pressing Send calls addContact once, marks the request as sent and
 * closes the screen. addContact first answers adding oneself or an existing contact with an alert
 * activity; otherwise it sends the request on a background thread and reports the result with a
 * toast on the UI thread.
 */
package net.ralrivel.project.wisdom.function.team;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.activity.AlertDialog;
import com.hyphenate.chat.EMClient;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.corelib.widget.NewAsyncImageLoader;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.global.HttpRootUrlManager;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;

public class ActivityAddFriend extends SubFragmentActivity implements View.OnClickListener {

    private Button  mBtnRight;
    private ImageView mIvAvatar;
    private TextView mTvName;
    private TextView mTvTextNum;
    private EditText mEtRequestText;
    private String mAvatar;
    private String mUserName;
    private String mShowName;
    private String mUserId;
    private UserManager mUserManager;
    /**
     * Set once Send has been pressed; the click handler checks it so that a second press shows a
     * toast instead of sending again.
     */
    private boolean isSendRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend);

        setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);

        setHeaderTitle("身份验证");
        mBtnRight = getRightBtn();
        mBtnRight.setText("发送");
        mBtnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isSendRequest){
                    Toast.makeText(ActivityAddFriend.this,"您已经发送了申请",Toast.LENGTH_SHORT).show();
                }else{
                    Log.d("ActivityAddFriend","添加好友:"+mUserName);
                    // addContact returns as soon as its checks pass and the worker thread starts,
                    // so finish() runs before the send result arrives; the result toasts use the
                    // application context.
                    addContact(mUserName, mEtRequestText.getEditableText().toString());
                    isSendRequest = true;
                    finish();
                }
            }
        });

        mIvAvatar = (ImageView) findViewById(R.id.iv_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mEtRequestText = (EditText) findViewById(R.id.et_request_text);
        mTvTextNum = (TextView) findViewById(R.id.tv_text_num);

        mAvatar = getIntent().getStringExtra("avatar");
        mUserId = getIntent().getStringExtra("userId");
        // userName is the chat account that addContact sends the request to.
        mUserName = getIntent().getStringExtra("userName");
        mShowName = getIntent().getStringExtra("showName");
        // The avatar, the default-avatar fallback and the name shown below all come from the
        // signed-in user, not from the Intent extras.
        if (StringUtil.isEmpty(UserManager.getInstance().getCurrentUser().getAvatar())) {
            mIvAvatar.setBackgroundResource(R.mipmap.default_avatar);
        }
        // The image URL is the current file-server root URL with the user's avatar path appended,
        // and the default avatar drawable is passed as the placeholder.
        NewAsyncImageLoader.getInstance().loadDrawable(WisdomApplication.getInstance(), HttpRootUrlManager.getInstance().getCurrentSfsRootHttpUrl()
                        + UserManager.getInstance().getCurrentUser().getAvatar(), mIvAvatar, getResources().getDrawable(R.mipmap.default_avatar),
                new NewAsyncImageLoader.ImageCallback() {
                    @Override
                    public void imageLoaded(Drawable imageDrawable, String imageUrl, ImageView imageView) {
                        // The drawable is applied only when the ImageView's tag equals the
                        // requested URL, so a late result for another URL does not overwrite the
                        // view.
                        if (imageDrawable != null && imageUrl.equals(imageView.getTag())) {
                            imageView.setImageDrawable(imageDrawable);
                        }
                    }
                });
        // Shows the nickname when it is set, otherwise the real name.
        mTvName.setText(StringUtil.isNotEmpty(UserManager.getInstance().getCurrentUser().getNick()) ? UserManager.getInstance().getCurrentUser().getNick() : UserManager.getInstance().getCurrentUser().getRealName());

        mEtRequestText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            // Maximum message length; while within it, the counter shows charMaxNum minus the
            // current length, e.g. 20 - 7 = 13.
            private final int charMaxNum = 20;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cursor positions after the edit; editStart - 1 is the index of the character
                // just typed before the cursor.
                editStart = mEtRequestText.getSelectionStart();
                editEnd = mEtRequestText.getSelectionEnd();

                // Drop the just-typed character once the limit is exceeded, otherwise show the remaining count
                if (s.length() > charMaxNum) {
                    // For example, typing a 21st character at the end gives editStart = editEnd =
                    // 21, so delete(20, 21) removes it and the cursor is put back at 20.
                    s.delete(editStart - 1, editEnd);
                    int tempSelection = editStart - 1;
                    // setText runs this watcher again with the trimmed 20-character text, which
                    // takes the else branch and updates the remaining count to 0; the selection is
                    // clamped to the new length.
                    mEtRequestText.setText(s);
                    mEtRequestText.setSelection(Math.min(tempSelection, mEtRequestText.length()));
                } else {
                    mTvTextNum.setText((charMaxNum - s.length()) + "字");
                }
            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Checks run on the calling thread and show an alert activity instead of sending when the
     * target equals the logged-in chat user (compared ignoring case) or is already in the contact
     * list.
     */
    public void addContact(final String userName, final String reason) {
        if (DemoHXSDKHelper.getInstance(this).getUserName().equalsIgnoreCase(userName)) {
            String st = getString(R.string.not_add_myself);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", st));
            return;
        }

        if (((DemoHXSDKHelper) HXSDKHelper.getInstance()).getContactList().containsKey(userName)) {
            // An existing contact who is also on the block list gets a separate message telling
            // the user to remove them from the block list.
            if (EMClient.getInstance().contactManager().getBlackListUsernames().contains(userName)) {
                startActivity(new Intent(this, AlertDialog.class).putExtra("msg", "此用户已是你好友(被拉黑状态)，从黑名单列表中移出即可"));
                return;
            }
            String st3 = getString(R.string.This_user_is_already_your_friend);
            startActivity(new Intent(this, AlertDialog.class).putExtra("msg", st3));
            return;
        }

        // The SDK call runs on a new thread, and both outcomes post their toast back through
        // runOnUiThread so it is shown from the UI thread.
        new Thread(new Runnable() {
            public void run() {

                try {
                    EMClient.getInstance().contactManager().addContact(userName, reason);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            // The failure toast appends the exception message to the localized
                            // failure text.
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();

    }
}
