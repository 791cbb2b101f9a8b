/*
 * The first step of the area picker. It takes a province id from the starting intent, fetches that
 * province's child areas and lists them. A tap opens CountyActivity with the chosen city's id and
 * the city and county names it received. When the county step returns code 1005, it stores the
 * city name on the current user and finishes with code 1003, passing the city and county names
 * back to its caller.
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
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class CityActivity extends SubFragmentActivity implements View.OnClickListener {

	private View mRootView;

	private String mProvinceName;

	private String mCityName;

	private String mCountyName;

	/**
	 * Parent id sent as "id" in the area lookup. It comes from the "parentId" extra, which
	 * ProvinceActivity fills with the tapped province's id.
	 */
	private String mProvinceId;

	private List<BaseEntity> mCityEntity;

	private LoadingProgressDialog mloadingProgressDialog;

	/** 当前用户选中项 **/
	private static int itemIndex = 0;

	// 要显示当前所在市和区
	private TextView mCurrentCity;

	private BaseEntity entity;

	private CityAdapter mAdapter;

	private ListView mListView;

	/**
	 * The city last tapped in the list. onActivityResult reads it after the county step returns,
	 * so it must be set by a tap before that result arrives.
	 */
	private AppAreaEntity city;
	private TextView the_city;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(R.layout.persional_city_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setTitle(R.string.choose_area);

		// 设置等待框
		mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
		// The dialog stays up until updateHandler receives the lookup reply, whether the lookup
		// succeeds or fails.
		mloadingProgressDialog.show();

		// 获取传过来的省id和市区名
		mProvinceId = this.getIntent().getStringExtra("parentId");
		mCityName = this.getIntent().getStringExtra("cityName");
		mCountyName = this.getIntent().getStringExtra("countyName");
		inia();

		mCurrentCity = (TextView) this.findViewById(R.id.the_city);

		loadCityData();
	}

	private void inia() {
		the_city = (TextView) this.findViewById(R.id.the_city);
		the_city.setOnClickListener(this);
		// The header shows the city name already stored on the current user, not the "cityName"
		// extra.
		the_city.setText(userManager.getCurrentUser().getCityName());
		mListView = (ListView) (mRootView.findViewById(R.id.city_lv));
	}

	private void loadCityData() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", mProvinceId);
		// The reply is parsed into AppAreaDataEntity and posted to updateHandler, tagged with
		// FIND_PARENTID_REQUEST in arg1.
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, Configs.VERSION_1, params, updateHandler,
				Vars.FIND_PARENTID_REQUEST, AppAreaDataEntity.class);
	}

	/**
	 * Created as a field during construction, so it is bound to the looper of the thread that
	 * builds the activity, and replies are handled there.
	 */
	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();

			switch (msg.arg1) {

			case Vars.FIND_PARENTID_REQUEST:
				// An arg2 of 0 marks success with the parsed entity in obj. Any other value
				// carries an error message string in obj.
				if (msg.arg2 == 0) {
					// 获取名字
					final AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;

					List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					// A null or empty area list leaves the ListView without an adapter, so the
					// screen stays blank with no message.
					if (appAreaEntities != null && !appAreaEntities.isEmpty()) {
						mAdapter = new CityAdapter(CityActivity.this, appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
								city = appAreaEntities.get(position);
								Intent intent = new Intent(CityActivity.this, CountyActivity.class);
								intent.putExtra("cityId", city.getId());
								intent.putExtra("provinceId", mProvinceId);
								intent.putExtra("cityName", mCityName);
								intent.putExtra("countyName", mCountyName);
								intent.putExtra("parentName", city.getName());
								// Request code 1004 ties this launch to the check in
								// onActivityResult.
								startActivityForResult(intent, 1004);
							}
						});
						mListView.setAdapter(mAdapter);

					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(CityActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Both codes must match: 1004 is this activity's launch of CountyActivity, and 1005 is the
		// code CountyActivity sets after a successful update. Any other result is ignored, and the
		// activity stays open.
		if (requestCode == 1004 && resultCode == 1005) {
			mProvinceName = data.getStringExtra("countyName");
			userManager.getCurrentUser().setCityName(city.getName());
			
			Intent intent = new Intent();
			intent.putExtra("cityName", city.getName());
			intent.putExtra("countyName", data.getStringExtra("countyName"));
			// Code 1003 is what ProvinceActivity checks for before it records the province and
			// finishes too.
			setResult(1003, intent);
			finish();
		}
	}

}
