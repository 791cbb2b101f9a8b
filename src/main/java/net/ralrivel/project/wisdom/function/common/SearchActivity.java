/*
 * Lets the user search contacts by keyword or look up a chat group by ID, with the mode read from
 * the "search_type" intent extra (1 if absent). In keyword modes 1, 3, 4 and 5, each edit stores
 * the text in mSearchKey under mSearchKeyLock and queues it. InputThread takes queued keys, waits
 * up to a second, then posts one search to the UI thread. Mode 3 queries the local contact
 * database; modes 1, 4 and 5 send HTTP requests whose replies reach three Handlers that fill
 * SearchContactAdapter. Search history is kept per current username in preference and shown while
 * the input is empty.
 */
package net.ralrivel.project.wisdom.function.common;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.db.DemoDBManager;
import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;

import net.ralrivel.project.corelib.utils.StringUtil;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.BaseActivity;
import net.ralrivel.project.wisdom.entity.SearchUserInfoReciverEntity;
import net.ralrivel.project.wisdom.entity.StudyTeamEntity;
import net.ralrivel.project.wisdom.function.chat.GroupDetailsActivity;
import net.ralrivel.project.wisdom.function.common.adapter.SearchContactAdapter;
import net.ralrivel.project.wisdom.function.team.ActivityContactDetail;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.utils.UserUtils;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 
 * ClassName: SearchActivity Function: 搜索界面
 */
@SuppressLint("HandlerLeak")
public class SearchActivity extends BaseActivity implements View.OnClickListener {

	// 搜索结果列表
	private ListView mLvResult;
	// 返回按钮
	private ImageButton mBtnBack;
	// 输入框
	private EditText mEtContent;
	// 清空按钮
	private ImageView mIvCancel;

	// 结果布局
	private LinearLayout mLayoutResult;
	// 历史记录布局
	private RelativeLayout mLayoutResultHistory;

	// 搜索组件字符串数组
	private String[] history_arr;
	// 搜索组件Adapter
	private ArrayAdapter<String> arr_adapter;
	// 搜索联系人的类型
	private int mSearchType;

	// 群ID搜索按钮
	private Button mSearchBtn;

	// 搜索结果适配器
	private SearchContactAdapter mContactAdapter;
	// 联系人列表
	private List<User> contactList;
	// 群对象
	private EMGroup group;

	// 无搜索结果时布局
	private RelativeLayout mNoSearchData;
	// 无搜索历史提示
	private TextView mNoHistoryData;
	// 清空历史搜索记录
	private TextView mCleanHistory;
	
	//搜索结果
	private SearchUserInfoReciverEntity mSearchUserInfoReciverEntity;
	//搜索关键字
	private String mSearchKey = "";
	
	/**
	 * Shared between the UI thread, which writes mSearchKey in afterTextChanged, and InputThread,
	 * which compares and reads it while waiting and before posting a search.
	 */
	private final Object mSearchKeyLock = new Object();
	//请求异步标识码
	private String mAsynCode;
	
	/**
	 * Background debouncer; created and started only in keyword modes, and stopped by interrupting
	 * it in onDestroy.
	 */
	private InputThread mInputThread;
	
	/**
	 * Capacity 10: put on the UI thread blocks while ten keys are waiting unconsumed.
	 */
	private ArrayBlockingQueue<String> mInputEventQueue;
	
	private StudyTeamEntity mStudyTeamEntity;
	
	/**
	 * Mode 4 results in reply order; row clicks index it by position, so it must be the same list
	 * the adapter was built from.
	 */
	private List<User> mUser;
	
	/**
	 * Mode 5 results after local filtering; handed to the adapter, so positions line up with it.
	 */
	private List<User> mSearchUser;
	
	/**
	 * Reads the mode, binds views, installs one row-click listener for every mode, then wires the
	 * input per mode: keyword modes get the watcher, queue and worker thread, mode 2 gets a
	 * visible search button. Other type values get neither.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取搜索的Type类型
		mSearchType = getIntent().getIntExtra("search_type", 1);
		
		// The layout must be set before any findViewById below, which would otherwise return null.
		setContentView(R.layout.activity_search);
		
		mEtContent = (EditText) findViewById(R.id.et_content);
		mIvCancel = (ImageView) findViewById(R.id.iv_cancel);
		mLayoutResult = (LinearLayout) findViewById(R.id.layout_result);
		mLvResult = (ListView) findViewById(R.id.lv_result);
		mBtnBack = (ImageButton) findViewById(R.id.btn_back);
		mLayoutResultHistory = (RelativeLayout) findViewById(R.id.layout_result_history);
		mNoHistoryData = (TextView) findViewById(R.id.search_no_history_data);
		mCleanHistory = (TextView) findViewById(R.id.clean_history);
		mCleanHistory.setOnClickListener(this);
		
		mNoSearchData = (RelativeLayout) findViewById(R.id.layout_no_search_data);
		
		// The same ListView shows either history strings (an ArrayAdapter) or contacts
		// (mContactAdapter); comparing the current adapter with mContactAdapter tells which. A
		// history row is copied into the input, which fires the watcher and starts a new search.
		mLvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				if (mSearchType == 1) {
					
					if(mLvResult.getAdapter() == mContactAdapter) {
						
						// Mode 1 rows come from the last accepted server reply, the same list
						// given to the adapter in handler.
						String username = mSearchUserInfoReciverEntity.getUserList().get(position).getUsername();
						Intent it = new Intent(SearchActivity.this,ActivityContactDetail.class);
						it.putExtra("username", username);
						startActivity(it);
					} else {
						
						// Putting the cursor at the text length moves it to the end, e.g. "Li"
						// leaves it at 2.
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
				} else if (mSearchType == 2) {
				
					// Mode 2 has only the single group row, so any click opens that group; group
					// is stored on appContext before the details screen starts.
					Intent it = new Intent(new Intent(SearchActivity.this, GroupDetailsActivity.class));
					it.putExtra("groupId", group.getGroupId());
					appContext.setGroup(group);
					startActivity(it);
				} else if(mSearchType == 3) {
					
					if(mLvResult.getAdapter() == mContactAdapter) {
					
						// The tapped row is read from the filtered list the adapter shows.
						String username = ((User) mContactAdapter.getItem(position)).getUsername();
						Intent it = new Intent(SearchActivity.this,ActivityContactDetail.class);
						it.putExtra("username", username);
						startActivity(it);
					} else {
						
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
				} else if(mSearchType == 4) {
					
					if(mLvResult.getAdapter() == mContactAdapter) {
						
						// mUser is the list the mode 4 adapter was built on in teamDetailHandler,
						// so the position maps directly.
						String username = mUser.get(position).getUsername();
						Intent it = new Intent(SearchActivity.this,ActivityContactDetail.class);
						it.putExtra("username", username);
						startActivity(it);
					} else {
						
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
				} else if (mSearchType == 5) {
					
					if(mLvResult.getAdapter() == mContactAdapter) {
						
						String username = mSearchUser.get(position).getUsername();
						Intent it = new Intent(SearchActivity.this,ActivityContactDetail.class);
						it.putExtra("username", username);
						startActivity(it);
					} else {
						
						mEtContent.setText(mLvResult.getAdapter().getItem(position).toString());
						mEtContent.setSelection(mLvResult.getAdapter().getItem(position).toString().length());
					}
				}
			}
		});
		
		// Modes 1, 3, 4 and 5 share keyword input and history; only the query run later in
		// InputThread differs.
		if (mSearchType == 1 || mSearchType == 3 || mSearchType == 4 || mSearchType == 5) {// 按关键字搜索联系人
			
			initHistory();

			mEtContent.setHint("姓名 \\ 昵称 \\ 手机号");
			mEtContent.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Runs on the UI thread after every change, including setText from a history
					// click or the clear button.
					if (s.length() > 0) {
						mIvCancel.setVisibility(View.VISIBLE);
						
						// The key is updated under the same lock the worker reads it with, and is
						// queued after the lock is released.
						synchronized (mSearchKeyLock) {
							
							mSearchKey = mEtContent.getEditableText().toString();
							
						}
						try {
							// The key is queued outside the lock; the worker compares it with
							// mSearchKey to tell whether more typing followed.
							mInputEventQueue.put(mSearchKey);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					} else {// 输入为空时显示搜索历史

						mIvCancel.setVisibility(View.INVISIBLE);

						// Keys already queued still reach the worker, but it posts nothing once
						// mSearchKey is empty, so clearing cancels them.
						initHistory();
					}
				}
			});

			// Queue and worker are created in onCreate, before the user can type and fire the
			// watcher.
			mInputEventQueue = new ArrayBlockingQueue<String>(10);
			
			mInputThread = new InputThread();
			
			mInputThread.start();

		} else if (mSearchType == 2) {
			
			mEtContent.setHint("群ID");

			// The button is looked up only in mode 2, so mSearchBtn stays null elsewhere; onClick
			// checks for null before comparing ids.
			mSearchBtn = (Button) findViewById(R.id.btn_search);
			mSearchBtn.setVisibility(View.VISIBLE);
			mSearchBtn.setOnClickListener(this);
		}
				
		mIvCancel.setOnClickListener(this);
		mBtnBack.setOnClickListener(this);
	}

	/**
	 * Interrupting the worker makes take or sleep throw InterruptedException, which ends its run.
	 */
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if (mInputThread != null && mInputThread.isAlive()) {
			
			mInputThread.interrupt();
		}
	}

	@Override
	public void onClick(View v) {

		if (mIvCancel.getId() == v.getId()) {
			
			// Clearing the text fires the watcher's empty branch, which shows the history again.
			mEtContent.setText("");
			
		} else if (mBtnBack.getId() == v.getId()) {
			
			finish();
			
		} else if(mCleanHistory.getId() == v.getId()) {
			
			// History is keyed by the current username; saving an empty list clears it for that
			// user.
			String key = userManager.getCurrentUser().getUsername();
			preference.save(key, new ArrayList<String>());
			
			mLayoutResult.setVisibility(View.GONE);
			mNoHistoryData.setVisibility(View.VISIBLE);
		} else if (mSearchBtn != null && mSearchBtn.getId() == v.getId()) {
			// The group ID is used exactly as typed; the server lookup runs on its own thread so
			// the UI thread is not blocked.
			final String groupId = mEtContent.getText().toString();

			new Thread(new Runnable() {
				public void run() {
					try {
						group = EMClient.getInstance().groupManager()
								.getGroupFromServer(groupId);
						
						// The group is wrapped as one User: real name and nick both hold the group
						// name and username holds the ID, so the mode 2 adapter shows one row.
						final List<User> list = new ArrayList<User>();
						
						User user = new User();
						user.setRealName(group.getGroupName());
						user.setNick(group.getGroupName());
						user.setUsername(groupId);
						
						list.add(user);

						// Adapter and visibility changes must happen on the UI thread, hence
						// runOnUiThread.
						runOnUiThread(new Runnable() {
							public void run() {

								if (mSearchType == 2) {

									mContactAdapter = new SearchContactAdapter(
											SearchActivity.this, list, 2);
									mLayoutResult.setVisibility(View.VISIBLE);
									mLvResult.setAdapter(mContactAdapter);
								}
							}
						});

					} catch (HyphenateException e) {
						// On a lookup failure only the stack trace is printed; the screen keeps
						// its previous state.
						e.printStackTrace();
					}
				}
			}).start();
		}
	}

	// 这里模拟获取数据的，自己放自己的从服务器在获取数据
	private List<User> getContact(String searchKey) {
		// Returns three blank User objects for any non-null key and an empty list for null.
		List<User> data = new ArrayList<User>();
		if (searchKey != null) {
			for (int i = 0; i < 3; i++) {
				User user = new User();

				data.add(user);
			}
		}
		return data;
	}

	/**
	 * 获取联系人列表，过滤掉特殊条目并排序
	 */
	private void getContactList() {
		// contactList must already be assigned: when null only the clear is skipped, and the add
		// below would then throw.
		if (contactList != null) {
			contactList.clear();
		}

		Map<String, User> users = DemoDBManager.getInstance().getContactList();
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			User user = entry.getValue();
			String username = entry.getKey();
			// Skips the four placeholder keys item_new_friends, item_groups, item_chatroom and
			// item_robots.
			if (!(username.equals("item_new_friends")
					|| username.equals("item_groups") || username
						.equals("item_chatroom"))
					&& !username.equals("item_robots")) {
				UserUtils.setHeader(user);
				contactList.add(user);
			}
		}

		// Sorts by username with String.compareTo, so the order is case-sensitive, e.g. "Bob"
		// before "alice".
		Collections.sort(contactList, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {

				return lhs.getUsername().compareTo(rhs.getUsername());
			}
		});

		// The groups entry, excluded above, is put back at index 0 after sorting so it heads the
		// list once.
		if (users.get("item_groups") != null) {

			contactList.add(0, users.get("item_groups"));
		}
	}

	/**
	 * 通过真实姓名
	 * 获取联系人列表，过滤掉特殊条目并排序
	 */
	private void getRealnameContactList(String realname) {
		if (contactList != null) {
			contactList.clear();
		}

		// Same filtering and ordering as getContactList, but the map comes from DemoDBManager
		// filtered on the "realname" column.
		Map<String, User> users = DemoDBManager.getInstance().getContactList(
				"realname", realname);
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			User user = entry.getValue();
			String username = entry.getKey();

			if (!(username.equals("item_new_friends")
					|| username.equals("item_groups") || username
						.equals("item_chatroom"))
					&& !username.equals("item_robots")) {
				UserUtils.setHeader(user);
				contactList.add(user);
			}
		}

		Collections.sort(contactList, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {

				return lhs.getUsername().compareTo(rhs.getUsername());
			}
		});

		if (users.get("item_groups") != null) {

			contactList.add(0, users.get("item_groups"));
		}
	}
	
	/**
	 * 通过昵称
	 * 获取联系人列表，过滤掉特殊条目并排序
	 */
	private void getNicknameContactList(String nickname) {
		if (contactList != null) {
			contactList.clear();
		}

		// As getRealnameContactList, filtered on the "nick" column.
		Map<String, User> users = DemoDBManager.getInstance().getContactList(
				"nick", nickname);
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			User user = entry.getValue();
			String username = entry.getKey();

			if (!(username.equals("item_new_friends")
					|| username.equals("item_groups") || username
						.equals("item_chatroom"))
					&& !username.equals("item_robots")) {
				UserUtils.setHeader(user);
				contactList.add(user);
			}
		}

		Collections.sort(contactList, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {

				return lhs.getUsername().compareTo(rhs.getUsername());
			}
		});

		if (users.get("item_groups") != null) {

			contactList.add(0, users.get("item_groups"));
		}
	}
	
	/**
	 * 通过电话号码
	 * 获取联系人列表，过滤掉特殊条目并排序
	 */
	private void getPhoneContactList(String phone) {
		if (contactList != null) {
			contactList.clear();
		}

		// As getRealnameContactList, filtered on the "mobile" column; mode 3 tries this query
		// first.
		Map<String, User> users = DemoDBManager.getInstance().getContactList(
				"mobile", phone);
		Iterator<Map.Entry<String, User>> iterator = users.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, User> entry = iterator.next();
			User user = entry.getValue();
			String username = entry.getKey();

			if (!(username.equals("item_new_friends")
					|| username.equals("item_groups") || username
						.equals("item_chatroom"))
					&& !username.equals("item_robots")) {
				UserUtils.setHeader(user);
				contactList.add(user);
			}
		}

		Collections.sort(contactList, new Comparator<User>() {

			@Override
			public int compare(User lhs, User rhs) {

				return lhs.getUsername().compareTo(rhs.getUsername());
			}
		});

		if (users.get("item_groups") != null) {

			contactList.add(0, users.get("item_groups"));
		}
	}

	/**
	 * 判断搜索汇总是否有历史记录
	 */
	private void initHistory() {

		String key = userManager.getCurrentUser().getUsername();
		// The default is an empty list, so a user with no saved history takes the else branch.
		List<String> result = preference.getStringList(key,new ArrayList<String>());

		if (result != null && !result.isEmpty()) {
			mLayoutResult.setVisibility(View.VISIBLE);
			mLayoutResultHistory.setVisibility(View.VISIBLE);

			List<String> list;
			// Only the first three entries show; saveHistoryData puts the newest first, so stored
			// [c, b, a, z] shows c, b, a.
			if (result.size() > 3) {
				list = result.subList(0, 3);
			} else {
				list = result;
			}
			// Replacing the adapter with an ArrayAdapter is what makes row clicks copy text
			// instead of opening a contact.
			arr_adapter = new ArrayAdapter<String>(SearchActivity.this,
					android.R.layout.simple_dropdown_item_1line, list);
			mLvResult.setAdapter(arr_adapter);
		} else {
			mLayoutResult.setVisibility(View.GONE);
			mNoHistoryData.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存搜索历史记录
	 */
	
	private void saveHistoryData() {

		// Moves the key to the front without duplicates: stored [b, a, c] after saving "a" becomes
		// [a, b, c].
		String text = mSearchKey;
		String key = userManager.getCurrentUser().getUsername();
		List<String> result = preference.getStringList(key,new ArrayList<String>());

		if (result != null && !result.isEmpty()) {
			
			if(result.contains(text)) {
				
				result.remove(text);
			}
			
			result.add(0, text);
			preference.save(key, result);
		} else {
			// With no saved history, a new list holding just this key is stored.
			result = new ArrayList<>();
			result.add(text);
			preference.save(key, result);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// A first back press finishes the activity; other keys go to the superclass, but false is
		// returned either way.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			
			finish();
		}else {
			
			super.onKeyDown(keyCode, event);
		}
		
		return false;
	}

	/**
	 * 联系人模糊查询异步线程
	 */
	private class InputThread extends Thread {
		
		@Override
		public void run() {
			try {
				// Runs until interrupted; take blocks while no key is queued.
				while(!Thread.currentThread().isInterrupted()) {
					
					String searchKey = mInputEventQueue.take();
					
					// Waits at most one sleep: on the first pass nowTime equals lastTime (0 <
					// 1000), and after a 1000 ms sleep the difference is at least 1000, so the
					// loop ends.
					Long lastTime = (new Date()).getTime();
					Long nowTime = lastTime;
					while (nowTime - lastTime < 1000) {
						
						synchronized (mSearchKeyLock) {
							// If typing went on after this key was queued, the wait is skipped;
							// the search below still runs, using the current mSearchKey rather
							// than the dequeued key. Typing "a" then "ab" quickly runs one search
							// at once and another after a second.
							if(!searchKey.equals("") && !searchKey.equals(mSearchKey)) {
								
								break;
							}
						}
						
						Thread.sleep(1000);
						nowTime = (new Date()).getTime();
					}
					
					synchronized (mSearchKeyLock) {
						
						// An empty key, e.g. after the field was cleared, posts nothing.
						if(!StringUtil.isEmpty(mSearchKey)) {
							
							runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									
									// The history entry is saved on each debounced search in every
									// keyword mode, before the query runs.
									saveHistoryData();
									
									// Mode 3 tries phone, then real name, then nickname, stopping
									// at the first non-empty result; a key matching a mobile
									// number never reaches the name queries.
									if (mSearchType == 3) {
										
										// A fresh list is assigned because the get*ContactList
										// methods add to contactList without creating it.
										contactList = new ArrayList<User>();
										getPhoneContactList(mSearchKey);
										
										if (contactList.isEmpty()) {
											
											getRealnameContactList(mSearchKey);
											
											if (contactList.isEmpty()) {
												
												getNicknameContactList(mSearchKey);
												if (contactList.isEmpty()) {
													
													mLayoutResult.setVisibility(View.GONE);
													mNoSearchData.setVisibility(View.VISIBLE);
													mNoHistoryData.setVisibility(View.GONE);
												} else {
													
													mContactAdapter = new SearchContactAdapter(
															SearchActivity.this, contactList, 3);
													mLvResult.setAdapter(mContactAdapter);
													mLayoutResult.setVisibility(View.VISIBLE);
													mLayoutResultHistory.setVisibility(View.GONE);
												}
											} else {
												
												mContactAdapter = new SearchContactAdapter(
														SearchActivity.this, contactList, 3);
												mLvResult.setAdapter(mContactAdapter);
												mLayoutResult.setVisibility(View.VISIBLE);
												mLayoutResultHistory.setVisibility(View.GONE);
											}
										} else {
											
											mContactAdapter = new SearchContactAdapter(
													SearchActivity.this, contactList, 3);
											mLvResult.setAdapter(mContactAdapter);
											mLayoutResult.setVisibility(View.VISIBLE);
											mLayoutResultHistory.setVisibility(View.GONE);
										} 
									} else if (mSearchType == 1) {//搜索所有联系人
										
										Map<String, String> params = new HashMap<String, String>();
										params.put("userId", userManager.getCurrentUser().getUserId());
										// This uses mSearchKey, the same key the history entry
										// uses.
										params.put("keyWord", mSearchKey);
										params.put("limitNo", String.valueOf(10000));
										// A new UUID per request is stored in mAsynCode and sent
										// as asynCode; handler uses a reply only if it echoes the
										// latest code, so replies to older keys are dropped.
										mAsynCode = StringUtil.getUUID();
										params.put("asynCode", mAsynCode);
										List<String> ignoreParamList = new ArrayList<String>(1);
										ignoreParamList.add("keyWord");
										WisdomHttpUtil.sendAsyncPostRequest(Urls.SEARCH_CONTACT_URI, Configs.VERSION_1, params , ignoreParamList, handler, Vars.SEARCH_CONTACT, SearchUserInfoReciverEntity.class);
									}else if (mSearchType == 4) {//校内联系人
										Map<String, String> params = new HashMap<String, String>();
										params.put("orgaCode", UserManager.getInstance().getCurrentUser().getOrgaCode());
										params.put("param1", mSearchKey);
										// The reply goes to teamDetailHandler, whose case label
										// matches this same numeric code.
										WisdomHttpUtil.sendAsyncPostRequest(Urls.NOTICE_FIND_ALL_TEACHER_UNDER_ORG_URI, Configs.VERSION_2, params, teamDetailHandler, 589927, new TypeToken<List<User>>(){});
										
									}else if (mSearchType == 5) {//我的部门
										Map<String, String> params = new HashMap<String, String>();
										// Mode 5 sends organization and role but no key; matching
										// on the key happens locally in myDepartmentHanlder.
										params.put("orgaId", UserManager.getInstance().getCurrentUser().getOrgaId());
										params.put("roleType", UserManager.getInstance().getCurrentUser().getCurrentRoleCode()+"");

										WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_OTS_USERS_URI, Configs.VERSION_1, params, myDepartmentHanlder, Vars.FIND_OTS_USERS_URI, new TypeToken<List<User>>(){});
										
									}
								}
							});
						}
					}
				}
			} catch (InterruptedException e) {
				
				e.printStackTrace();
			}
		}
	}
	
	
	
	/**
	 * Receives mode 1 replies; arg1 selects the request and a nonzero arg2 means failure, with the
	 * message string in obj.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.arg1) {
			case Vars.SEARCH_CONTACT:
				if (msg.arg2 != 0) {
					String m = (String) msg.obj;
					Toast.makeText(SearchActivity.this, m, Toast.LENGTH_SHORT).show();
				} else {
					
					mSearchUserInfoReciverEntity = (SearchUserInfoReciverEntity) msg.obj;
					// Besides a matching asynCode, the field must still hold text, so a reply
					// arriving after the field is cleared changes nothing.
					if(mAsynCode.equals(mSearchUserInfoReciverEntity.getAsynCode())) {
						if(!StringUtil.isEmpty(mEtContent.getText())) {
							
							saveHistoryData();
							
							// An empty user list hides the results and shows the no-result layout
							// instead of history.
							if(mSearchUserInfoReciverEntity.getUserList().isEmpty()) {
								
								mLayoutResult.setVisibility(View.GONE);
								mNoSearchData.setVisibility(View.VISIBLE);
								mNoHistoryData.setVisibility(View.GONE);
							} else {
								
								mContactAdapter = new SearchContactAdapter(
										SearchActivity.this, mSearchUserInfoReciverEntity.getUserList(), 1);
								mLvResult.setAdapter(mContactAdapter);
								mLayoutResult.setVisibility(View.VISIBLE);
								mLayoutResultHistory.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};
	@SuppressLint("HandlerLeak")
	private Handler teamDetailHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			LoadingProgressDialog.cancelLoadingDialog();
			super.handleMessage(msg);
			switch (msg.arg1) {
			
			case 589927:
				if (msg.arg2 == 0) {
					// The reply list becomes mUser, which row clicks index, so it is handed to the
					// adapter unchanged.
					mUser = (List<User>) msg.obj;
					saveHistoryData();
					if(mUser.isEmpty()) {
						
						mLayoutResult.setVisibility(View.GONE);
						mNoSearchData.setVisibility(View.VISIBLE);
						mNoHistoryData.setVisibility(View.GONE);
					} else {
						
						mContactAdapter = new SearchContactAdapter(SearchActivity.this, mUser, 4);
						mLvResult.setAdapter(mContactAdapter);
						mLayoutResult.setVisibility(View.VISIBLE);
						mLayoutResultHistory.setVisibility(View.GONE);
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(SearchActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Receives mode 5 replies: drops the current user, keeps the rest that match the key, and
	 * shows them.
	 */
	private Handler myDepartmentHanlder = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.FIND_OTS_USERS_URI:
				if (msg.arg2 == 0) {
					List<User> list = (List<User>) msg.obj;
					
					mSearchUser = new ArrayList<User>();
					
					// Iterator removal drops the current user from the reply list without a
					// ConcurrentModificationException.
					for(Iterator<User> it = list.iterator();it.hasNext();){
						User departmentEntity = it.next();
						String userId = departmentEntity.getUserId();
						if(userId.equals(UserManager.getInstance().getCurrentUser().getUserId())){
							it.remove();
							// 当前用户不出现在搜索结果中
							continue;
						}
						// mSearchKey is overwritten with the field's current text, so the filter
						// and the saved history entry both use what is on screen now.
						mSearchKey = mEtContent.getEditableText().toString();
						// Case-sensitive substring match on mobile, real name or nick; key "138"
						// keeps a user whose mobile is "13800001111".
						if((StringUtil.isNotEmpty(departmentEntity.getMobile()) && departmentEntity.getMobile().contains(mSearchKey)) ||
								(StringUtil.isNotEmpty(departmentEntity.getRealName()) && departmentEntity.getRealName().contains(mSearchKey)) ||
								(StringUtil.isNotEmpty(departmentEntity.getNick()) && departmentEntity.getNick().contains(mSearchKey))){
							mSearchUser.add(departmentEntity);
						}
					}
					
					saveHistoryData();
					if(mSearchUser.isEmpty()) {
						
						mLayoutResult.setVisibility(View.GONE);
						mNoSearchData.setVisibility(View.VISIBLE);
						mNoHistoryData.setVisibility(View.GONE);
					} else {
						
						// Mode 5 results are shown with the same adapter mode 4 uses.
						mContactAdapter = new SearchContactAdapter(SearchActivity.this, mSearchUser, 4);
						mLvResult.setAdapter(mContactAdapter);
						mLayoutResult.setVisibility(View.VISIBLE);
						mLayoutResultHistory.setVisibility(View.GONE);
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(SearchActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
}
