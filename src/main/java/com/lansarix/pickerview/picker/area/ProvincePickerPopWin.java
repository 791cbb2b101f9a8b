/*
 * Full-screen popup with three linked wheels for province, city and county, which reports the
 * chosen names and ids when confirmed. The constructor inflates the layout and then either builds
 * the wheels at once from a given province list or starts a parser task that posts the list back
 * through mHandler. Building the province wheel cascades into the city wheel and then the county
 * wheel. At each level the item whose id matches the requested one is selected, or the first item
 * when none matches. A pick on one wheel updates the selection fields and rebuilds only the wheels
 * below it. The confirm button hands those fields to the listener before sliding the picker away.
 */
package com.lansarix.pickerview.picker.area;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.lansarix.pickerview.picker.area.model.CityModel;
import com.lansarix.pickerview.picker.area.model.CountyModel;
import com.lansarix.pickerview.picker.area.model.ProvinceModel;
import com.lansarix.pickerview.picker.area.utils.ProvinceInfoParserTask;
import com.lansarix.pickerview.picker.common.model.PickerItem;
import com.lansarix.pickerview.picker.common.view.PickerView;

import java.util.ArrayList;
import java.util.List;

import net.ralrivel.project.wisdom.R;

public class ProvincePickerPopWin extends PopupWindow implements View.OnClickListener, PickerView.OnPickedListener {
	
	/**
	 * Tags given to each wheel so onPicked can tell which one fired; the three values must stay
	 * distinct.
	 */
	private static final int REQUEST_CODE_PROVINCE = 1;
	private static final int REQUEST_CODE_CITY = 2;
	private static final int REQUEST_CODE_COUNTY = 3;
	
	private View contentView;
	private Context mContext;
	
	private View pickerContainerV;
	private PickerView provincePickerV;
	private PickerView cityPickerV;
	private PickerView countyPickerV;
	/**
	 * Set after the first build; from then on initPickerViews rebuilds the wheels only when a
	 * different province id is requested.
	 */
	private boolean isProvinceInit = false;
	private String confirmBtnTxt;
	private String cancelBtnTxt;
	
	/**
	 * Ids and names of the current selection, kept in step with the wheels and reported as they
	 * are on confirm. Until data arrives, the ids hold the constructor arguments and the names are
	 * null.
	 */
	private String mProvinceId;
	private String mCityId;
	private String mCountyId;
	
	private String mProvince;
	private String mCity;
	private String mCounty;

	private Button confirmBtn;
	private Button cancelBtn;
	
	private OnAddressPickCompletedListener mListener;
	
	private List<ProvinceModel> mProvinceList = null;

	public ProvincePickerPopWin(Context cxt, 
			String cancelBtnTxt, 
			String confirmBtnTxt, 
			String provinceId, 
			String cityId, 
			String countyId, 
			ArrayList<ProvinceModel> provinceList,
			OnAddressPickCompletedListener listener) {
		this.mContext =cxt;
		this.cancelBtnTxt =cancelBtnTxt;
		this.confirmBtnTxt = confirmBtnTxt;
		this.mListener = listener;
		
		this.mProvinceId = provinceId;
		this.mCityId = cityId;
		this.mCountyId = countyId;
		this.mProvinceList = provinceList;
		
		init();
	}

	@SuppressLint("InflateParams")
	private void init() {
		contentView = LayoutInflater.from(mContext).inflate(R.layout.layout_area_picker, null);
		cancelBtn = ((Button) contentView.findViewById(R.id.btn_cancel));
		confirmBtn = ((Button) contentView.findViewById(R.id.btn_confirm));
		provincePickerV = ((PickerView) contentView.findViewById(R.id.picker_province));
		cityPickerV = ((PickerView) contentView.findViewById(R.id.picker_city));
		countyPickerV = ((PickerView) contentView.findViewById(R.id.picker_county));
		pickerContainerV = contentView.findViewById(R.id.container_picker); 

		// Null or empty texts keep the button labels from the layout.
		if (cancelBtnTxt != null && !cancelBtnTxt.equals("")) {
			cancelBtn.setText(cancelBtnTxt);
		}
		if (confirmBtnTxt != null && !confirmBtnTxt.equals("")) {
			confirmBtn.setText(confirmBtnTxt);
		}
		
		// With no list yet, the wheels stay empty until the parser task posts its result to
		// mHandler.
		if (mProvinceList == null || mProvinceList.isEmpty()) {
			new ProvinceInfoParserTask(mContext, mHandler).execute();
		} else {
			initPickerViews(mProvinceId, mCityId, mCountyId);
		}
		
		cancelBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		// The full-screen content view acts as a backdrop, so a tap outside the picker cancels
		// just like the cancel button.
		contentView.setOnClickListener(this);
		provincePickerV.setOnPickedListener(this);
		cityPickerV.setOnPickedListener(this);
		countyPickerV.setOnPickedListener(this);
		
		
		provincePickerV.setRequestCode(REQUEST_CODE_PROVINCE);
		cityPickerV.setRequestCode(REQUEST_CODE_CITY);
		countyPickerV.setRequestCode(REQUEST_CODE_COUNTY);

		// 设置弹窗尺寸及样式
		// 设置可触
		setTouchable(true);
		// 设置允许获得焦点
		setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		setAnimationStyle(R.style.FadeInPopWin);
		setContentView(contentView);
		// 设置宽高，全屏
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);

	}
	
	/**
	 * Set by a field initializer, which runs before the constructor body, so it already exists
	 * when init() hands it to the parser task. Message code 256 carries the parsed province list
	 * and triggers the first build.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 省市区数据解析完成
			case 256:
				mProvinceList = (ArrayList<ProvinceModel>)msg.obj;
				initPickerViews(mProvinceId, mCityId, mCountyId);
				break;

			default:
				break;
			}
		}
	};
	
	private void initPickerViews(String provinceId, String cityId, String countyId) {
		// The first call always builds, and because the check short-circuits, mProvinceId is not
		// dereferenced while it may still be null. Later calls rebuild only for a province id
		// different from the stored one.
		if (!isProvinceInit || !mProvinceId.equals(provinceId)) {
			int provinWheelPos = -1;
			
			int cityCount = getProvinceCount();
			List<PickerItem> provinceItemList = new ArrayList<PickerItem>();
			// Example: with three provinces and provinceId matching the third, provinWheelPos
			// becomes 2, and the city wheel is built from that province with the requested city
			// and county ids.
			for (int i=0 ; i<cityCount ; ++i) {
				ProvinceModel provinceModel = mProvinceList.get(i);
				if (provinceModel != null) {
					provinceItemList.add(provinceModel);
					if (provinceModel.id.equals(provinceId)) {
						provinWheelPos = i;
						mProvinceId = provinceModel.id;
						mProvince = provinceModel.name;
						initCityPickerView(provinceModel, cityId, countyId);
					}
				}
			}
			// 未找到指定省份时默认选中第一个
			if (provinWheelPos == -1) {
				provinWheelPos = 0;
				ProvinceModel provinceModel = mProvinceList.get(0);
				if (provinceModel != null) {
					mProvinceId = provinceModel.id;
					mProvince = provinceModel.name;
				}
				// Empty ids make the city and county wheels fall back to their first entries too.
				initCityPickerView(provinceModel, "", "");
			}
			// The child wheels are filled during the loop above, before the province wheel itself
			// gets its data.
			provincePickerV.setData(provinceItemList);
			provincePickerV.setSelected(provinWheelPos);
		}
		isProvinceInit = true;
	}
	
	private void initCityPickerView(ProvinceModel provinceModel, String cityId, String countyId) {
		if (provinceModel != null) {
			int cityWheelPos = -1;
			
			int countCount = provinceModel.getCityCount();
			List<PickerItem> cityItemList = new ArrayList<PickerItem>();
			// Same matching as for provinces, one level down: a city whose id matches fills the
			// county wheel using countyId.
			for (int i=0 ; i<countCount ; ++i) {
				CityModel cityModel = provinceModel.getCity(i);
				if (cityModel != null) {
					cityItemList.add(cityModel);
					if (cityModel.id.equals(cityId)) {
						cityWheelPos = i;
						mCityId = cityModel.id;
						mCity = cityModel.name;
						initCountyPickerView(cityModel, countyId);
					}
				}
			}
			// No city id matched, including an empty one, so the first city is selected along with
			// its first county.
			if (cityWheelPos == -1) {
				cityWheelPos = 0;
				CityModel cityModel = provinceModel.getCity(0);
				mCityId = cityModel.id;
				mCity = cityModel.name;
				initCountyPickerView(cityModel, "");
			}
			cityPickerV.setData(cityItemList);
			cityPickerV.setSelected(cityWheelPos);
		}
	}
	
	private void initCountyPickerView(CityModel cityModel, String countyId) {
		if (cityModel != null) {
			int countWheelPos = -1;
			
			int countyCount = cityModel.getCountyCount();
			List<PickerItem> countyItemList = new ArrayList<PickerItem>();
			for (int i=0 ; i<countyCount ; ++i) {
				CountyModel countyModel = cityModel.getCounty(i);
				if (countyModel != null) {
					countyItemList.add(countyModel);
					if (countyModel.id.equals(countyId)) {
						countWheelPos = i;
						mCountyId = countyModel.id;
						mCounty = countyModel.name;
					}
				}
			}
			// Defaults to the first county when the id is missing or not found; a city with no
			// counties leaves no county chosen.
			if (countWheelPos == -1) {
				countWheelPos = 0;
				CountyModel countyModel = cityModel.getCounty(0);
				mCountyId = countyModel == null ? null : countyModel.id;
				mCounty = countyModel == null ? null : countyModel.name;
			}
			// The county list is replaced on every call, so entries from a previous city never mix
			// with the new ones.
			countyPickerV.setData(countyItemList);
			countyPickerV.setSelected(countWheelPos);
		}
	}

	/**
	 * Treats a list that has not been delivered yet as empty.
	 */
	private int getProvinceCount() {
		return mProvinceList == null ? 0 : mProvinceList.size();
	}
	
	/**
	 * 显示弹窗
	 * */
	public void showPopWin(Activity activity) {
		if (null != activity) {

			// Slides the picker container up from one own height below into place over 400 ms as
			// the popup appears. A null activity shows nothing.
			TranslateAnimation trans = new TranslateAnimation(
					 Animation.RELATIVE_TO_SELF,
					 0f, 
					 Animation.RELATIVE_TO_SELF,
					 0f, 
					 Animation.RELATIVE_TO_SELF,
					 1f,
					 Animation.RELATIVE_TO_SELF,
					 0f 
			);
			
			showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
			trans.setDuration(400);
			trans.setInterpolator(new AccelerateDecelerateInterpolator());
			pickerContainerV.startAnimation(trans);
		}
	}

	/**
	 * 关闭弹窗
	 * */
	public void dismissPopWin() {
		// Slides the container down by its own height and dismisses the popup only when the
		// animation ends, so the window stays visible while the picker moves.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF,
				0f,
				Animation.RELATIVE_TO_SELF,
				0f, 
				Animation.RELATIVE_TO_SELF,
				0f,
				Animation.RELATIVE_TO_SELF,
				1f
		);

		trans.setDuration(400);
		trans.setInterpolator(new AccelerateInterpolator());
		trans.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				ProvincePickerPopWin.this.dismiss();
			}
		});
		pickerContainerV.startAnimation(trans);
	}

	@Override
	public void onPicked(int reqCode, PickerItem item) {
		// Each case stores the picked item and refreshes only the wheels below it. The casts rely
		// on each wheel holding the model type of its own level.
		switch (reqCode) {
		case REQUEST_CODE_PROVINCE:
			ProvinceModel provinceModel = (ProvinceModel) item;
			mProvinceId = provinceModel.id;
			mProvince = provinceModel.name;
			// The previous city and county ids are passed, so they stay selected only if the new
			// province has a city with the same id. Otherwise the first city and its first county
			// are chosen.
			initCityPickerView(provinceModel, mCityId, mCountyId);
			break;
			
		case REQUEST_CODE_CITY:
			CityModel cityModel = (CityModel) item;
			mCityId = cityModel.id;
			mCity = cityModel.name;
			// The previous county stays selected only if the new city has a county with the same
			// id.
			initCountyPickerView(cityModel, mCountyId);
			break;
			
		case REQUEST_CODE_COUNTY:
			CountyModel countyModel = (CountyModel) item;
			mCountyId = countyModel.id;
			mCounty = countyModel.name;
			break;

		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cancel and backdrop taps dismiss without a callback. Confirm reports the current fields,
		// whose names are still null if no data has loaded, and then dismisses.
		if (v == contentView || v == cancelBtn) {
			dismissPopWin();
		} else if (v == confirmBtn) {
			if (mListener != null) {
				mListener.onAddressPickCompleted(mProvince, mProvinceId, mCity, mCityId, mCounty, mCountyId);
			}
			dismissPopWin();
		} 
	}
	
	/**
	 * 地址选择完成监听
	 */
	public interface OnAddressPickCompletedListener {
		/**
		 * County values can be null when the chosen city has no counties.
		 */
		public void onAddressPickCompleted(String provinceName, String provinceId, String cityName, String cityId, String countyName,String countyId);
	}
}
