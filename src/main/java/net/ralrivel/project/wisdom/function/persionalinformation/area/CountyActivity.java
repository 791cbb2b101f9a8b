/*
 * The last step of the area picker. It fetches the child areas of the city id passed in, lists
 * them, and on a tap sends the user's province, city and chosen county ids to the user-info update
 * endpoint. The lookup and the update reply through separate handlers. The update handler finishes
 * with result code 1005 and the county name, which CityActivity checks for. The tapped county is
 * kept in a field between the tap and the update reply.
 */
package net.ralrivel.project.wisdom.function.persionalinformation.area;

import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.domain.User;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.ralrivel.project.corelib.entity.BaseEntity;
import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppAreaDataEntity;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.function.persionalinformation.PersionalInformationActivity;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class CountyActivity extends SubFragmentActivity implements View.OnClickListener {

	private View mRootView;

	private String mCountyName;

	/**
	 * From the "cityId" extra. It is sent as "id" in the area lookup and as "cityId" in the user
	 * update.
	 */
	private String mCityId;

	private String mProvinceId;

	private List<BaseEntity> mCountyEntity;

	private LoadingProgressDialog mloadingProgressDialog;

	/** 当前用户选中项 **/
	private static int itemIndex = 0;

	// 要显示当前区
	private TextView mCurrentCounty;

	private BaseEntity entity;

	private CountyAdapter mAdapter;

	private ListView mListView;
	private TextView countyTxt;

	/**
	 * Set on each tap and read by updateAreaHandler when the update succeeds.
	 */
	private AppAreaEntity county;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(R.layout.persional_county_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setTitle(R.string.choose_area);

		// 设置等待框
		mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
		mloadingProgressDialog.show();

		// 获取市区id传过来的id
		mCountyName = this.getIntent().getStringExtra("countyName");
		mCityId = this.getIntent().getStringExtra("cityId");
		mProvinceId = this.getIntent().getStringExtra("provinceId");
		inia();

		loadCountyData();
	}

	private void inia() {

		mListView = (ListView) (mRootView.findViewById(R.id.county_lv));
		mCurrentCounty = (TextView) this.findViewById(R.id.area_county);
		countyTxt = (TextView) this.findViewById(R.id.area_county);
		countyTxt.getPaint().setFlags(1);
		countyTxt.setOnClickListener(this);
		// Shows the county name already stored on the current user.
		countyTxt.setText(userManager.getCurrentUser().getCountyName());
	}

	private void loadCountyData() {
		Map<String, String> params = new HashMap<String, String>();
		// The lookup uses the same endpoint and request tag as CityActivity, differing only in the
		// parent id sent.
		params.put("id", mCityId);
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, Configs.VERSION_1, params, updateHandler,
				Vars.FIND_PARENTID_REQUEST, AppAreaDataEntity.class);
	}

	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();

			switch (msg.arg1) {

			case Vars.FIND_PARENTID_REQUEST:
				// An arg2 of 0 means obj holds the parsed AppAreaDataEntity. Otherwise obj holds
				// an error message string that is shown as a toast.
				if (msg.arg2 == 0) {
					// 获取名字
					final AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;

					List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					if (appAreaEntities != null && !appAreaEntities.isEmpty()) {
						mAdapter = new CountyAdapter(CountyActivity.this, appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
								// mAdapter.getList() returns the same list the adapter was built
								// with, so a position maps to the entity shown in that row.
								county = mAdapter.getList().get(position);
								// The local user's county name is set here, before the update
								// request is sent. It stays changed whatever the server later
								// replies.
								userManager.getCurrentUser().setCountyName(county.getName());
								Map<String, String> areaParams = new HashMap<String, String>();
								areaParams.put("userId", userManager.getCurrentUser().getUserId());
								areaParams.put("provinceId", mProvinceId);
								areaParams.put("cityId", mCityId);
								areaParams.put("countyId", county.getId());
								// The reply is parsed as a User through the TypeToken and posted
								// to updateAreaHandler, tagged with UPDATE_USER_INFO_REQUEST.
								WisdomHttpUtil.sendAsyncPostRequest(Urls.UPDATE_USER_INFO_URL, Configs.VERSION_1,
										areaParams, updateAreaHandler, Vars.UPDATE_USER_INFO_REQUEST,
										new TypeToken<User>() {
										});
							}
						});
						mListView.setAdapter(mAdapter);

					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(CountyActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

	private Handler updateAreaHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();

			switch (msg.arg1) {

			case Vars.UPDATE_USER_INFO_REQUEST:
				// On success the activity finishes right away. On failure it shows the message and
				// stays open, so the user can tap another county.
				if (msg.arg2 == 0) {
					// 地区更新成功后返回所选区名
					Intent intent = new Intent(CountyActivity.this, PersionalInformationActivity.class);
					intent.putExtra("countyName", county.getName());
					// Code 1005 is the value CityActivity requires, and CityActivity reads only
					// the "countyName" extra from this intent.
					setResult(1005, intent);
					finish();

				} else {
					String m = (String) msg.obj;
					Toast.makeText(CountyActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

}
