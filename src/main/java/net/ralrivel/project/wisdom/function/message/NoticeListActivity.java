package net.ralrivel.project.wisdom.function.message;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.widget.AdapterHeightLinearLayoutManager;
import net.ralrivel.project.corelib.widget.PullToRefreshRecyclerView;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.dictionary.ReleaseReceiveTypeEnum;
import net.ralrivel.project.wisdom.dictionary.RoleTypeEnum;
import net.ralrivel.project.wisdom.entity.NoticeEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.message.adapter.NoticeListAdapter;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.global.UserManager;
import net.ralrivel.project.wisdom.tenantmanager.TenantManager;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

/**
 * 通知列表页面
 */
public class NoticeListActivity extends SubFragmentActivity implements View.OnClickListener, PullToRefreshRecyclerView.OnHeaderRefreshListener, PullToRefreshRecyclerView.OnFooterRefreshListener {

	private RecyclerView stuReceivedRecyclerView;
	private LinearLayoutManager stuReceivedLayoutManager;
	private PullToRefreshRecyclerView mNoticeLv;
	/** 接收方类型 */
	private int releaseReceiveType = ReleaseReceiveTypeEnum.Release.getValue();
	private User mUserInfo;
	/** 刷新状态:0初始化, 1表示下拉刷新, 2表示上拉刷新 */
	private int pullState = 0;
	private static int PULL_DOWN = 1;
	private static int PULL_UP = 2;
	private NoticeListAdapter mAdapter;
	private LinearLayout mNoDataLlay;
	private TextView mNoData;
	private int mRoleType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_list);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.VISIBLE);
		setHeaderTitle(TenantManager.getInstance().getCurrentTenant().getNoticeAlias() + this.getString(R.string.notice_list));

		mUserInfo = UserManager.getInstance().getCurrentUser();
		mRoleType = mUserInfo.getRoleCode();

		mNoticeLv = (PullToRefreshRecyclerView) this.findViewById(R.id.message_center_fragment_received_pullToRefreshRecyclerView);
		mNoticeLv.setOnHeaderRefreshListener(this);
		mNoticeLv.setOnFooterRefreshListener(this);
		AdapterHeightLinearLayoutManager attachmentLinearLayoutManager = new AdapterHeightLinearLayoutManager(this);
		attachmentLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		stuReceivedLayoutManager = new LinearLayoutManager(this);
		stuReceivedLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		stuReceivedRecyclerView = (RecyclerView) this.findViewById(R.id.message_center_fragment_received_recyclerView);
		stuReceivedRecyclerView.setLayoutManager(stuReceivedLayoutManager);

		mNoDataLlay = (LinearLayout) findViewById(R.id.notice_no_data_llay);
		mNoData = (TextView) findViewById(R.id.notice_no_data);
		mNoData.setText(appContext.getNoticeString(R.string.message_notice_no_data, appContext.getNoticeAlias()));
	}

	@Override
	protected void onResume() {
		super.onResume();
		initStuReceived();
	}

	private void initStuReceived() {
		Map<String, String> params = new HashMap<String, String>();
		LoadingProgressDialog.showLoadingProgressDialog(this);
		params.put("userId", mUserInfo.getUserId());
		params.put("mobile", mUserInfo.getMobile());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, Configs.VERSION_1, params, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST,
				new TypeToken<List<NoticeEntity>>() {
				});
	}

	private boolean isStudent() {
		return mRoleType == RoleTypeEnum.Student.getValue();
	}

	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingProgressDialog.cancelLoadingDialog();
			switch (msg.arg1) {
			case Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST:
				if (msg.arg2 == 0) {
					if (mNoticeLv != null) {
						// 刷新触发的请求返回后结束刷新状态
						if (pullState != 0) {
							mNoticeLv.onRefreshComplete();
						}
					}

					List<NoticeEntity> list = (List<NoticeEntity>) msg.obj;

					if (list != null && !list.isEmpty()) {
						mNoDataLlay.setVisibility(View.GONE);
						mNoticeLv.setVisibility(View.VISIBLE);
						mAdapter = new NoticeListAdapter(NoticeListActivity.this, list);
						mNoticeLv.setAdapter(mAdapter);
					} else {
						mNoDataLlay.setVisibility(View.VISIBLE);
						mNoticeLv.setVisibility(View.GONE);
					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(NoticeListActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshRecyclerView view) {
		LoadingProgressDialog.showLoadingProgressDialog(this);
		pullState = PULL_UP;

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", mUserInfo.getUserId());
		params.put("mobile", mUserInfo.getMobile());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, Configs.VERSION_1, params, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST,
				new TypeToken<List<NoticeEntity>>() {
				});
	}

	@Override
	public void onHeaderRefresh(PullToRefreshRecyclerView view) {
		LoadingProgressDialog.showLoadingProgressDialog(this);
		pullState = PULL_UP;

		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", mUserInfo.getUserId());
		params.put("mobile", mUserInfo.getMobile());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_UNREAD_NOTICE_LIST, Configs.VERSION_1, params, this.updateHandler, Vars.NOTICE_FIND_UN_READ_COUNT_REQUEST,
				new TypeToken<List<NoticeEntity>>() {
				});
	}
}
