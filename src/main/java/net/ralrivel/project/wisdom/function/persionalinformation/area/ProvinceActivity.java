/*
 * The first step of the area picker. It loads the province list for the current user, shows the
 * user's current province name, and on a tap opens CityActivity with the province id and the city
 * and county names it was started with. When CityActivity returns code 1003, it records the
 * province name on the current user and finishes with code 1001, passing the province, city and
 * county names to its own caller. The tapped province is kept in a field so the result step can
 * read it.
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

import net.ralrivel.project.wisdom.R;
import net.ralrivel.project.wisdom.base.SubFragmentActivity;
import net.ralrivel.project.wisdom.entity.AppAreaDataEntity;
import net.ralrivel.project.wisdom.entity.AppAreaEntity;
import net.ralrivel.project.wisdom.function.common.Vars;
import net.ralrivel.project.wisdom.function.common.WisdomHttpUtil;
import net.ralrivel.project.wisdom.global.Configs;
import net.ralrivel.project.wisdom.global.Urls;
import net.ralrivel.project.wisdom.widget.dialog.LoadingProgressDialog;

public class ProvinceActivity extends SubFragmentActivity implements View.OnClickListener {

	private View mRootView;

	private String mProvinceName;

	private String mCityName;

	private String mCountyName;

	// 省集合
	private List<AppAreaEntity> mProvinceEntity;

	private LoadingProgressDialog mloadingProgressDialog;

	// 显示都当前省的textview
	private TextView mProvinceTxt;

	private ProvinceAdapter mAdapter;

	private ListView mListView;

	/**
	 * The last tapped province. onActivityResult reads its name, so a tap must come before the
	 * city step returns.
	 */
	private AppAreaEntity province;

	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRootView = LayoutInflater.from(this).inflate(R.layout.persional_province_list, null);
		setContentView(mRootView);
		setControlVisible(View.GONE, View.VISIBLE, View.GONE, View.VISIBLE, View.GONE, View.GONE);
		setTitle(R.string.choose_area);

		// 设置等待框
		mloadingProgressDialog = new LoadingProgressDialog(this, getString(R.string.common_loading_dialog));
		mloadingProgressDialog.show();

		// 获取传过来的省市区
		mProvinceName = this.getIntent().getStringExtra("provinceName");
		mCityName = this.getIntent().getStringExtra("cityName");
		mCountyName = this.getIntent().getStringExtra("countyName");

		iniaView();

		loadProvinceData();
	}

	private void iniaView() {
		mListView = (ListView) (mRootView.findViewById(R.id.province_lv));
		mProvinceTxt = (TextView) mRootView.findViewById(R.id.province_txt);
		// Shows the province name already stored on the current user rather than the
		// "provinceName" extra.
		mProvinceTxt.setText(userManager.getCurrentUser().getProvinceName());
	}

	private void loadProvinceData() {
		Map<String, String> params = new HashMap<String, String>();
		// This lookup sends the current user's id under "userId" and no "id" key, unlike the city
		// and county lookups that share this endpoint.
		params.put("userId", userManager.getCurrentUser().getUserId());
		WisdomHttpUtil.sendAsyncPostRequest(Urls.FIND_BY_PARENTID_URL, Configs.VERSION_1, params, updateHandler,
				Vars.FIND_PARENTID_REQUEST, AppAreaDataEntity.class);
	}

	private Handler updateHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			mloadingProgressDialog.dismiss();

			switch (msg.arg1) {

			case Vars.FIND_PARENTID_REQUEST:
				// An arg2 of 0 carries the parsed area list in obj. Any other value carries an
				// error string, shown as a toast.
				if (msg.arg2 == 0) {
					// 获取名字
					final AppAreaDataEntity appAreaDataEntity = (AppAreaDataEntity) msg.obj;

					List<AppAreaEntity> appAreaEntities = appAreaDataEntity.getAreaList();
					// With no provinces returned, the list gets no adapter and stays empty.
					if (appAreaEntities != null && !appAreaEntities.isEmpty()) {
						mAdapter = new ProvinceAdapter(ProvinceActivity.this, appAreaEntities, mListView);
						mAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
								province = appAreaEntities.get(position);
								Intent intent = new Intent(ProvinceActivity.this, CityActivity.class);
								// CityActivity reads "parentId" as the id to look up its children.
								// "parentName" is not read by the CityActivity code here.
								intent.putExtra("parentId", province.getId());
								intent.putExtra("cityName", mCityName);
								intent.putExtra("countyName", mCountyName);
								intent.putExtra("parentName", province.getName());
								// Request code 1002 is matched in onActivityResult together with
								// CityActivity's result code 1003.
								startActivityForResult(intent, 1002);
							}
						});
						mListView.setAdapter(mAdapter);

					}
				} else {
					String m = (String) msg.obj;
					Toast.makeText(ProvinceActivity.this, m, Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void onClick(View v) {
		// The base class handles its own controls first, and then the province header is checked.
		super.onClick(v);
		if (v.getId() == R.id.province_txt) {
			Intent intent = new Intent(this, CityActivity.class);
			// Started without extras and with startActivity, so CityActivity gets no province id
			// here, and nothing it returns reaches onActivityResult.
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1002 && resultCode == 1003) {
			// Updates the local user and the header before finishing, using the province tapped
			// before the city step.
			userManager.getCurrentUser().setProvinceName(province.getName());
			mProvinceTxt.setText(province.getName());
			mCityName = data.getStringExtra("cityName");
			Intent intent = new Intent();
			intent.putExtra("provinceName", province.getName());
			intent.putExtra("cityName", data.getStringExtra("cityName"));
			intent.putExtra("countyName", data.getStringExtra("countyName"));
			// Code 1001 hands all three names to whatever started this activity for a result.
			setResult(1001, intent);
			finish();
		}

	}

}
