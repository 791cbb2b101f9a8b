/*
 * Screen for creating a group chat from a typed name. The right header button rejects an empty
 * trimmed name, then creates the group on a background thread. Success returns RESULT_OK to the
 * caller and closes; failure shows a toast with the error and leaves the screen open for another
 * try.
 */
package net.ralrivel.project.wisdom.function.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;

/**
 * 新建群聊
 */
public class NewGroupActivity extends SubFragmentActivity {

	private EditText mEtGroupName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_group);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		setHeaderTitle("新建群聊");
		mEtGroupName = (EditText) findViewById(R.id.edit_group_name);
		getRightBtn().setText("保存");
		getRightBtn().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String groupName = mEtGroupName.getText().toString().trim();
				if (StringUtil.isEmpty(groupName)) {
					Toast.makeText(NewGroupActivity.this, "请输入群名称", Toast.LENGTH_SHORT).show();
					return;
				}
				appContext.executeThread(new Runnable() {
					public void run() {
						try {
							// Creates the group with an empty description, no initial members and
							// an empty reason; the call is synchronous and throws on failure,
							// which is why it runs off the UI thread.
							EMClient.getInstance().groupManager().createGroup(groupName, "", new String[0], "");
							runOnUiThread(new Runnable() {
								public void run() {
									setResult(RESULT_OK);
									finish();
								}
							});
						} catch (final HyphenateException e) {
							runOnUiThread(new Runnable() {
								public void run() {
									Toast.makeText(NewGroupActivity.this, "创建群聊失败" + e.getMessage(), Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				});
			}
		});
	}
}
