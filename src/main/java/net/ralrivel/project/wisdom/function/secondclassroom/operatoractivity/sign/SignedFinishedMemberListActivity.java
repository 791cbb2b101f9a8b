/*
 * Lists the members of a finished roll call, lets the operator search them by name, and lets a
 * member be marked as signed by hand. onCreate reads the extras, chooses the roll-call id from the
 * "flag" extra, and requests the list. mHandler routes each reply by arg1. A loaded list rebuilds
 * the adapter, and a successful manual sign reloads the whole list. Search filters the last loaded
 * list in memory and rebinds item clicks to the filtered list, so a clicked position matches the
 * row the user sees.
 */
package net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.CommonEntity;
import net.ralrivel.project.corelib.widget.SearchEditText;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.SignedFinishedMemberListEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.secondclassroom.operatoractivity.sign.adapter.SignFinishedResultAdapter;
import net.ralrivel.project.wisdom.function.team.contact.PinyinUtils;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.global.WisdomApplication;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class SignedFinishedMemberListActivity extends SubFragmentActivity
{
	private ListView mSignedMemberListLv;
	private SignFinishedResultAdapter mSignResultAdapter;
	private SearchEditText mSignFinishSearchEt;
	protected UserManager userManager;
	private String mActivityId;
	private String mTaskId;
	private String mUserId;
	private String RadarRollcallId;
	private String QrcodeRollcallId;
	private String RadarOrQrcodeRollcallId;
	private String mFlag;
	/**
	 * Passed to the adapter as they are; 0 when the extra is missing.
	 */
	private int mFinishAuditStateTask;
	private int mFinishAuditStateActivity;
	private String mStartTime;
	private String mEndTime;
	/**
	 * Last full list from the server. Item clicks before any search index into it, and search
	 * filters it.
	 */
	private List<SignedFinishedMemberListEntity> result;
	private String mKeyWord;
	private String mRollcallId;
	/**
	 * Position of the last clicked row in the full list.
	 */
	private int mPosition;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signedfinished_memberlist);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		// initParams must run first: initView builds the title from the times, and initData reads
		// the flag.
		initParams();
		initView();
		initData();
		LoadData();
	}

	private void initParams()
	{
		mStartTime = getIntent().getStringExtra("startTime");
		mEndTime = getIntent().getStringExtra("endTime");
		mFinishAuditStateTask = getIntent().getIntExtra("finishAuditStateTask", 0);
		mFinishAuditStateActivity = getIntent().getIntExtra("finishAuditStateActivity", 0);
		mTaskId = getIntent().getStringExtra("taskId");
		RadarRollcallId = getIntent().getStringExtra("RadarRollcallId");
		QrcodeRollcallId = getIntent().getStringExtra("QrcodeRollcallId");
		RadarOrQrcodeRollcallId = getIntent().getStringExtra("RadarOrQrcodeRollcallId");
		mActivityId = getIntent().getStringExtra("activityId");
		mFlag = getIntent().getStringExtra("flag");
	}

	public void initView()
	{
		mSignedMemberListLv = (ListView) findViewById(R.id.lv_signed_finished_member_list);
		mSignFinishSearchEt = (SearchEditText) findViewById(R.id.et_signed_finished_member_list_search);
		// For example "08:00-08:30 签到"; a missing extra shows as "null" in the title.
		setHeaderTitle(mStartTime + "-" + mEndTime + " 签到");
	}

	public void initData()
	{

		// mFlag must be non-null here. Any flag not matched below falls back to the
		// "SignManagerRollcallId" extra.
		if (mFlag.equals("RadarRollcall"))
		{
			mRollcallId = RadarRollcallId;
		}
		else if (mFlag.equals("QrcodeRollcal"))
		{
			mRollcallId = QrcodeRollcallId;
		}
		else if (mFlag.equals("RadarOrQrcodeRollcallId"))
		{
			mRollcallId = RadarOrQrcodeRollcallId;
		}
		else
		{
			mRollcallId = getIntent().getStringExtra("SignManagerRollcallId");
		}
		mUserId = UserManager.getInstance().getCurrentUser().getUserId();
	}

	public void LoadData()
	{
		LoadingProgressDialog.showLoadingProgressDialog(this);
		Map<String, String> params = new HashMap<>();
		params.put("rollcallId", mRollcallId);
		params.put("taskId", mTaskId);
		params.put("activityId", mActivityId);
		params.put("userId", mUserId);
		LoadingProgressDialog.showLoadingProgressDialog(this);
		// The anonymous TypeToken keeps the generic List type, so the reply in msg.obj is a typed
		// member list.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST,
				new TypeToken<List<SignedFinishedMemberListEntity>>()
				{
				});
	}

	public void ModifySingState(String StuUserId)
	{
		Map<String, String> params = new HashMap<>();
		// isEmpty covers both null and "". With no roll-call id, a toast is shown and no request
		// is sent.
		if (TextUtils.isEmpty(mRollcallId))
		{
			Toast.makeText(SignedFinishedMemberListActivity.this, "手动设置签到失败", Toast.LENGTH_SHORT).show();
		}
		else
		{
			params.put("rollcallId", mRollcallId);
			params.put("taskId", mTaskId);
			params.put("activityId", mActivityId);
			// 点击item获取点击选择学员去的id;
			params.put("userId", StuUserId);
			LoadingProgressDialog.showLoadingProgressDialog(SignedFinishedMemberListActivity.this);
			// The reply is tagged EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST and routed to
			// settingSignState.
			WisdomHttpUtil.sendAsyncPostRequest(Urls.EXTRA_ACTIVITY_SETUSERROLLCALL, Configs.VERSION_1, params, mHandler, Vars.EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST, CommonEntity.class);
		}
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1)
			{
			case Vars.EXTRA_ACTIVITY_ROLLCALLFINISHUSERLIST_REQUEST:
				rollcallfinishUserlist(msg);
				break;
			case Vars.EXTRA_ACTIVITY_SETUSERROLLCALL_REQUEST:
				settingSignState(msg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * On success, reloads the full list from the server. When that reply arrives it replaces the
	 * adapter, so the rows shown afterwards are unfiltered.
	 */
	public void settingSignState(Message msg)
	{
		if (msg.arg2 != 0)
		{
			String message = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
		}
		else
		{
			LoadData();
			mSignResultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each successful load builds a fresh adapter over the new list. Casting and listener errors
	 * are caught and only printed.
	 */
	public void rollcallfinishUserlist(Message msg)
	{
		if (msg.arg2 != 0)
		{
			String message = (String) msg.obj;
			Toast.makeText(WisdomApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
		}
		else
		{
			try
			{
				if (msg.obj != null)
				{
					result = (List<SignedFinishedMemberListEntity>) msg.obj;
					mSignResultAdapter = new SignFinishedResultAdapter(this, result, mFinishAuditStateTask, mFinishAuditStateActivity);
					mSignedMemberListLv.setAdapter(mSignResultAdapter);
					// 监听手动签到实现重新更新人数
					mSignResultAdapter.setSignFinishResultOnItemClickListener(new SignFinishedResultAdapter.OnFinishItemClickListener()
					{
						@Override
						public void OnItemFinishClickListener(int position)
						{
							mPosition = position;
							// The position indexes the full list, which matches the rows while no
							// search has been applied.
							String StuUserId = result.get(mPosition).getUserId();
							// 设置手动签到功能
							ModifySingState(StuUserId);
						}
					});
				}
				// 实现搜索功能
				mSignFinishSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener()
				{
					@Override
					public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
					{
						// Only the keyboard's search action filters; returning true consumes it,
						// and other actions fall through.
						if (actionId == EditorInfo.IME_ACTION_SEARCH)
						{
							mKeyWord = mSignFinishSearchEt.getText().toString();
							filterData(mKeyWord, result);
							return true;
						}
						return false;
					}
				});
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * An empty or null keyword changes nothing. Otherwise a member matches when the upper-cased
	 * real name contains the keyword, or when any of the three PinyinUtils forms starts with it.
	 * For example, "li" matches if any of those strings, upper-cased, contains or starts with "LI"
	 * as described.
	 */
	public void filterData(String filterStr, List<SignedFinishedMemberListEntity> mSignedFinishedMemberListEntity)
	{
		final List<SignedFinishedMemberListEntity> afterfilterData = new ArrayList<SignedFinishedMemberListEntity>();
		if (!TextUtils.isEmpty(filterStr))
		{
			afterfilterData.clear();
			for (SignedFinishedMemberListEntity mEntityData : mSignedFinishedMemberListEntity)
			{
				String realName = mEntityData.getRealName();
				if (realName.toUpperCase().indexOf(filterStr.toString().toUpperCase()) != -1 || PinyinUtils.getPingYin(realName).toUpperCase().startsWith(filterStr.toString().toUpperCase())
						|| PinyinUtils.converterToFirstSpell(realName).toUpperCase().startsWith(filterStr.toString().toUpperCase())
						|| PinyinUtils.getAlpha(realName).toUpperCase().startsWith(filterStr.toString().toUpperCase()))
				{
					afterfilterData.add(mEntityData);
				}
			}
			// setData swaps the adapter's rows for the filtered list, and notifyDataSetChanged
			// redraws the list view.
			mSignResultAdapter.setData(afterfilterData);
			mSignResultAdapter.notifyDataSetChanged();

			// Rebinding is needed because positions now refer to afterfilterData; the earlier
			// listener would look up the clicked position in the full list and pick the wrong
			// member.
			mSignResultAdapter.setSignFinishResultOnItemClickListener(new SignFinishedResultAdapter.OnFinishItemClickListener()
			{
				@Override
				public void OnItemFinishClickListener(int position)
				{
					String StuUserId = afterfilterData.get(position).getUserId();
					// 设置手动签到功能等
					ModifySingState(StuUserId);
				}
			});
		}
	}
}
